/*
 * Base for API requests: it holds the view callback, a parameter map created on first use and
 * shared by every call on one instance, and a Gson used to log that map. Subclasses put their api
 * info in the constructor, put the call parameters, then hand buildParams() to ApiClient.
 */
package com.ellevio.www.android.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.ellevio.www.android.frame.utils.ApiSigner.Hasher;
import com.ellevio.www.android.frame.utils.LogUtils;

import java.util.HashMap;

public class ApiRequest<T> {
    protected T view;
    protected HashMap<String, Object> params;
    protected Gson gson;
    protected Context context;

    public ApiRequest(Context context, T view) {
        this.context = context;
        this.view = view;
        // onInit runs before gson is assigned, so an override that uses gson sees null.
        onInit();
        this.gson = new Gson();
    }

    protected HashMap<String, Object> putParam(String key, Object value) {
        // The map is created on the first put; later puts with the same key overwrite the earlier
        // value.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return params;
    }

    protected void onInit() {
    }

    protected void putApiInfo(String type, String method) {
        // For "Gamble" and "gambleinfo", api_sign is Hasher.hash("Gamblegambleinfo").
        putParam("api_sign", Hasher.hash(type + method));
        putParam("api_type", type);
        putParam("api_method", method);
    }

    protected HashMap<String, Object> buildParams() {
        LogUtils.logMessage("param==========>", gson.toJson(params));
        return params;
    }
}
