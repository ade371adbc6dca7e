// Stand-in for the QQ connect SDK, which cannot be had here: there is no QQ client, so a returned
// result is reported to the listener as cancelled.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
