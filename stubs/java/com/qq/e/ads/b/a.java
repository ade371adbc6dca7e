// Stand-in for the GDT splash-ad SDK, which cannot be had here: there is no ad service, so every
// splash ad fails and the failure is posted to the listener on the main thread.
package com.qq.e.ads.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class a {
    public a(Activity activity, ViewGroup container, View skipView, String appId, String posId,
             final b listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new com.qq.e.comm.e.a(5004, "no ad service"));
            }
        });
    }
}
