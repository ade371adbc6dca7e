// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** api_type Media: the picture (t), text (w) and video (s) feeds. */
class MediaApi implements Api {
    @Override
    public Object call(String method, Params p, Store s) {
        switch (method) {
            case "medialist":
                return medialist(p, s);
            default:
                throw new ApiError(404, "未知接口 Media/" + method);
        }
    }

    /**
     * type, status (optional filter), page, page_size, max_id: newest first (id descending); with
     * max_id the page of items after (older than) that id, and page says which page that is.
     */
    private Object medialist(Params p, Store s) {
        String type = p.need("type");
        if (!type.matches("[tws]")) throw new ApiError(400, "类型错误");
        List<JsonObject> feed = new ArrayList<>();
        for (JsonObject m : s.media) {
            if (type.equals(m.get("type").getAsString())
                    && (!p.has("status") || p.str("status").equals(m.get("status").getAsString()))) feed.add(m);
        }
        feed.sort(Comparator.comparingLong((JsonObject m) -> m.get("id").getAsLong()).reversed());
        int size = p.num("page_size", 10);
        if (size < 1) throw new ApiError(400, "参数错误 page_size");
        int page = p.num("page", 1);
        if (p.has("max_id")) {
            long maxId = p.num("max_id", 0);
            int newer = 0;
            for (JsonObject m : feed) if (m.get("id").getAsLong() >= maxId) newer++;
            JsonObject o = Store.page(feed.subList(newer, feed.size()), 1, size);
            o.addProperty("page", newer / size + 1);
            o.addProperty("total_page", Math.max(1, (feed.size() + size - 1) / size));
            o.addProperty("total_record", feed.size());
            return o;
        }
        return Store.page(feed, page, size);
    }
}
