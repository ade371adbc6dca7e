// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * api_type Qiniu (upload tokens) and the upload host itself: the SDK's form upload posts
 * multipart/form-data (token, key, file) to "/"; the file is kept and served at /files/KEY and /KEY.
 * Tokens are Qiniu-shaped: AK:urlsafe_b64(hmac_sha1(SK, policy64)):policy64, policy {scope, deadline}.
 */
class QiniuApi implements Api {
    static final String AK = "backend-ak";
    static final String SK = "backend-sk";
    static final String[] BUCKETS = {"lottery", "fengxin"};

    @Override
    public Object call(String method, Params p, Store s) {
        switch (method) {
            case "uploadToken":
                return uploadToken(p);
            default:
                throw new ApiError(404, "未知接口 Qiniu/" + method);
        }
    }

    /** bucket ("lottery" or "fengxin") -> a token valid for one hour. */
    private Object uploadToken(Params p) {
        String bucket = p.need("bucket");
        if (!Arrays.asList(BUCKETS).contains(bucket)) throw new ApiError(400, "未知的空间 " + bucket);
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", bucket);
        policy.addProperty("deadline", Store.sec() + 3600);
        String policy64 = b64(Store.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonObject();
        o.addProperty("token", AK + ":" + b64(Store.hmac("HmacSHA1", SK, policy64)) + ":" + policy64);
        return o;
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    /** The policy of a token this server issued and that has not expired, else null. */
    private static JsonObject checkToken(String token) {
        String[] t = token == null ? new String[0] : token.split(":");
        if (t.length != 3 || !t[0].equals(AK) || !t[1].equals(b64(Store.hmac("HmacSHA1", SK, t[2])))) return null;
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        return policy.get("deadline").getAsLong() < Store.sec() ? null : policy;
    }

    /** POST / (multipart: token, key, file) -> {"hash","key"} with an X-Reqid header. */
    static void upload(HttpExchange ex) throws IOException {
        String reqId = Long.toHexString(System.nanoTime());
        ex.getResponseHeaders().set("X-Reqid", reqId);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (ex.getRequestMethod().equals("GET")) {
            // An uploaded file at the URL the app builds for it: upload host + "/" + key.
            byte[] data;
            synchronized (Store.class) {
                data = Store.get().uploads.get(ex.getRequestURI().getPath().substring(1));
            }
            if (data != null) {
                // Every stored file is sent back as image/jpeg here, whereas Qiniu serves each
                // file with the MIME type recorded for it at upload.
                BackendServer.send(ex, 200, "image/jpeg", data);
                return;
            }
        }
        if (!ex.getRequestMethod().equals("POST") || !ex.getRequestURI().getPath().equals("/") || !m.find()) {
            reply(ex, 404, "error", "not found");
            return;
        }
        Map<String, byte[]> parts = multipart(ex.getRequestBody().readAllBytes(), m.group(1));
        // Only the scope and deadline of the policy take effect in this stub; Qiniu also enforces
        // other put-policy fields such as fsizeLimit and returnBody.
        JsonObject policy = checkToken(parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null);
        if (policy == null) {
            reply(ex, 401, "error", "bad token");
            return;
        }
        byte[] file = parts.get("file");
        if (file == null) {
            reply(ex, 400, "error", "file is empty");
            return;
        }
        // The reply's hash is the MD5 hex of the file here, while Qiniu returns its own etag, a
        // URL-safe Base64 value built from SHA-1. That etag is also what Qiniu uses as the default
        // key.
        String hash = Store.md5Hex(file);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        String scope = policy.get("scope").getAsString();
        if (scope.contains(":") && !scope.substring(scope.indexOf(':') + 1).equals(key)) {
            reply(ex, 403, "error", "key doesn't match with scope");
            return;
        }
        synchronized (Store.class) {
            // Keys share one space across both buckets, and an existing key is silently replaced.
            // Qiniu keeps keys per bucket and refuses to overwrite an existing file when the scope
            // names no key.
            Store.get().uploads.put(key, file);
        }
        System.out.println("[backend] uploaded " + key + " (" + file.length + " bytes) to " + scope);
        JsonObject o = new JsonObject();
        o.addProperty("hash", hash);
        o.addProperty("key", key);
        BackendServer.send(ex, 200, "application/json", Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String name, String value) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        BackendServer.send(ex, code, "application/json", Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Field name -> content of each part of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            Matcher m = name.matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
