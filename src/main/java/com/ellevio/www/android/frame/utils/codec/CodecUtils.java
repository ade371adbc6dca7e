package com.ellevio.www.android.frame.utils.codec;

import com.ellevio.www.android.frame.utils.ApiSigner;

/**
 * Names files after their content: the saved QR images are named by the hash of the encoded text.
 */
public class CodecUtils {

    public static String encode(String text) {
        return ApiSigner.Hasher.hash(text);
    }
}
