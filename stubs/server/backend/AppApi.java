// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

import com.google.gson.JsonObject;

/** api_type App. */
class AppApi implements Api {
    @Override
    public Object call(String method, Params p, Store s) {
        switch (method) {
            case "getVersion":
                return getVersion(p, s);
            default:
                throw new ApiError(404, "未知接口 App/" + method);
        }
    }

    /** apptype -> the newest version of that app (VersionBean). */
    private Object getVersion(Params p, Store s) {
        int apptype = p.num("apptype", 1);
        JsonObject newest = null;
        for (JsonObject v : s.versions) {
            if (v.get("apptype").getAsInt() == apptype
                    && (newest == null || v.get("id").getAsInt() > newest.get("id").getAsInt())) newest = v;
        }
        if (newest == null) throw new ApiError(404, "暂无版本信息");
        return newest;
    }
}
