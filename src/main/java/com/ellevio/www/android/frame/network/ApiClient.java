/*
 * Builds the app's single ApiService on the first request and returns the same instance
 * afterwards. Retrofit takes its base URL from the api_base_url string resource, reads bodies with
 * the project's GsonConverterFactory, and returns RxJava Observables through the call adapter.
 */
package com.ellevio.www.android.frame.network;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.network.parse.GsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * One Retrofit service for the whole app; the base URL is the string resource api_base_url.
 */
public class ApiClient {
    private static ApiService service;

    public static ApiService getInstance() {
        // Built lazily, so the application context must be available by the first call.
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(LXApplication.getAppContext().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
