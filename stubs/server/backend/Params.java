// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** The request's JSON object. Values may come as JSON numbers or strings. */
final class Params {
    private final JsonObject o;

    Params(JsonObject o) {
        this.o = o;
    }

    /** The value as text, or null when absent or JSON null. */
    String str(String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    boolean has(String k) {
        String s = str(k);
        return s != null && !s.isEmpty();
    }

    String need(String k) {
        if (!has(k)) throw new ApiError(400, "缺少参数 " + k);
        return str(k);
    }

    int num(String k, int def) {
        if (!has(k)) return def;
        try {
            return (int) Double.parseDouble(str(k));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误 " + k);
        }
    }

    int needNum(String k) {
        need(k);
        return num(k, 0);
    }

    /** A JSON array sent as an array or as JSON text; null when absent. */
    JsonArray array(String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return null;
        try {
            if (e.isJsonPrimitive()) {
                String s = e.getAsString().trim();
                if (s.isEmpty()) return new JsonArray();
                e = JsonParser.parseString(s);
            }
            if (e.isJsonArray()) return e.getAsJsonArray();
        } catch (RuntimeException ignored) {
            // falls through to the refusal
        }
        throw new ApiError(400, "参数错误 " + k);
    }

    /** A list of ids sent as a JSON array, JSON text of one, or "a,b,c". */
    List<String> ids(String k) {
        List<String> out = new ArrayList<>();
        String s = str(k);
        if (s == null || s.isEmpty()) return out;
        if (o.get(k).isJsonArray() || s.startsWith("[")) {
            for (JsonElement e : array(k)) if (!e.isJsonNull()) out.add(e.getAsString().trim());
        } else {
            for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }
}
