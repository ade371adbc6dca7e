/*
 * Callback interface that delivers a finished Bitmap together with its position.
 */
package com.ellevio.www.android.frame.utils.filter.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap, int position);
}
