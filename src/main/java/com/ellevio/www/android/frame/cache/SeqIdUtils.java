/*
 * Caches the logged-in user's info, uid and address in static fields, backed by SharedPreferences
 * through SpUtils. The beans are stored as Gson JSON under the keys user_info and address_info.
 * Getters load from preferences only while the static field is empty, so after the first
 * successful read the in-memory copy is returned. Every call reads LXApplication.getAppContext, so
 * the application's onCreate must already have run.
 */
package com.ellevio.www.android.frame.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.bean.user.AddressBean;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.utils.SpUtils;

public class SeqIdUtils {
    private static UserInfoBean cachedUserInfo;
    private static AddressBean cachedAddress;
    private static Gson gson;
    private static String cachedUid;

    static {
        gson = new Gson();
    }

    public static void saveAddress(AddressBean address) {
        if (address != null) {
            cachedAddress = address;
            SpUtils.putString(LXApplication.getAppContext(), "address_info", gson.toJson(address));
        } else {
            cachedAddress = null;
            SpUtils.putString(LXApplication.getAppContext(), "address_info", "");
        }
    }

    public static void saveUserInfo(UserInfoBean userInfo) {
        if (userInfo != null) {
            cachedUserInfo = userInfo;
            // A user without a uid keeps any previously saved uid.
            if (!TextUtils.isEmpty(userInfo.uid)) {
                saveUid(userInfo.uid);
            }
            SpUtils.putString(LXApplication.getAppContext(), "user_info", gson.toJson(userInfo));
        } else {
            // Clearing the user also clears the uid, but not the saved address.
            cachedUserInfo = null;
            SpUtils.putString(LXApplication.getAppContext(), "user_info", "");
            saveUid("");
        }
    }

    public static void saveUid(String uid) {
        cachedUid = uid;
        SpUtils.putString(LXApplication.getAppContext(), "uid", uid);
    }

    public static boolean hasUserInfo() {
        return getUserInfo() != null;
    }

    public static String getUid() {
        // An empty cache, including an empty stored uid, causes a preference read on every call.
        if (TextUtils.isEmpty(cachedUid)) {
            cachedUid = SpUtils.getString(LXApplication.getAppContext(), "uid", "");
        }
        return cachedUid;
    }

    public static UserInfoBean getUserInfo() {
        if (cachedUserInfo == null) {
            String json = SpUtils.getString(LXApplication.getAppContext(), "user_info");
            // Empty or missing JSON leaves the cache null, so hasUserInfo returns false.
            if (!TextUtils.isEmpty(json)) {
                cachedUserInfo = gson.fromJson(json, UserInfoBean.class);
            }
        }
        return cachedUserInfo;
    }

    public static AddressBean getAddress() {
        if (cachedAddress == null) {
            String json = SpUtils.getString(LXApplication.getAppContext(), "address_info");
            if (!TextUtils.isEmpty(json)) {
                cachedAddress = gson.fromJson(json, AddressBean.class);
            }
        }
        return cachedAddress;
    }

    /**
     * Same as saveUserInfo(null): empties user_info and uid both in memory and in preferences.
     */
    public static void clearUserInfo() {
        saveUserInfo(null);
    }
}
