/*
 * Computes an MD5 digest and returns it as a 32-character lowercase hex string; CodecUtils also
 * uses it to name files.
 */
package com.ellevio.www.android.frame.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing: api_sign is Hasher.hash(api_type + api_method).
 */
public class ApiSigner {
    public static class Hasher {
        /**
         * Lowercase hex MD5 of the UTF-8 text.
         */
        public static String hash(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                    // Masking with 0xff maps the signed byte to 0–255, so every byte gives exactly
                    // two hex digits; for example, -1 gives ff.
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
