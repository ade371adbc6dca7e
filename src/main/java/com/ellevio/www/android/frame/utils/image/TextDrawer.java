/*
 * Draws wrapped text onto a copy of a bitmap at a given offset and returns the copy, leaving the
 * source bitmap unchanged.
 */
package com.ellevio.www.android.frame.utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.ellevio.www.android.frame.utils.ScreenUtils;

/**
 * 在图片上添加文字
 */
public class TextDrawer {

    public static Bitmap drawText(Bitmap bitmap, String text, TextPaint paint, float x, float y) {
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // Lines wrap at the screen width minus x, e.g. 1080 - 40 = 1040 pixels, with 1.5× line
        // spacing.
        StaticLayout layout = new StaticLayout(text, paint,
                (int) ((int) ScreenUtils.getScreenWidth() - x), Layout.Alignment.ALIGN_NORMAL,
                1.5f, 0.0f, false);
        // These settings change the caller's paint object.
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // getConfig can return null, so ARGB_8888 is used in that case; the copy is made mutable
        // because a Canvas needs a mutable bitmap.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        // Translating moves the layout's origin to (x, y), the top-left of the first line.
        canvas.translate(x, y);
        layout.draw(canvas);
        return bitmap;
    }
}
