/*
 * Resizes a bitmap to a size-by-size square with filtering, without keeping the original aspect
 * ratio.
 */
package com.ellevio.www.android.frame.utils.filter;

import android.graphics.Bitmap;

public class BitmapScaler {

    public static Bitmap scale(Bitmap src, int size) {
        return Bitmap.createScaledBitmap(src, size, size, true);
    }
}
