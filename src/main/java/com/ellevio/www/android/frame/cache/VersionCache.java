/*
 * Keeps one VersionBean in a static field, persisted as Gson JSON in SharedPreferences under the
 * key js_version and loaded lazily on the first read.
 */
package com.ellevio.www.android.frame.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.bean.common.VersionBean;
import com.ellevio.www.android.frame.utils.SpUtils;

public class VersionCache {
    private static VersionBean cachedVersion;
    private static Gson gson;
    private static String versionKey;

    static {
        gson = new Gson();
        versionKey = "js_version";
    }


    public static VersionBean getVersion() {
        // Returns null when nothing has been saved; once loaded, later calls skip preferences.
        if (cachedVersion == null) {
            String json = SpUtils.getString(LXApplication.getAppContext(), versionKey);
            if (!TextUtils.isEmpty(json)) {
                cachedVersion = gson.fromJson(json, VersionBean.class);
            }
        }
        return cachedVersion;
    }


    public static void saveVersion(VersionBean version) {
        // A null argument is ignored, so a saved version cannot be cleared through this method.
        if (version != null) {
            cachedVersion = version;
            SpUtils.putString(LXApplication.getAppContext(), versionKey, gson.toJson(version));
        }
    }
}
