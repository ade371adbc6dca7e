/*
 * Applies a 3×3 weighted blur to an image and, as a BitmapFilter, runs it in the filter's
 * background task through process.
 */
package com.ellevio.www.android.frame.utils.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.ellevio.www.android.frame.utils.filter.callback.BitmapCallback;

public class BlurFilter extends BitmapFilter {

    private static float strength = 0.5f;

    public BlurFilter(BitmapCallback listener, int id) {
        super(listener, id);
    }

    public static Bitmap blur(Bitmap bm) {
        int r, g, b;
        int pixR = 0;
        int pixG = 0;
        int pixB = 0;
        long start = System.currentTimeMillis();
        // The weights sum to 16, matching sum below, so a uniform area keeps its colour: nine
        // neighbours of red 80 give 80×16/16 = 80.
        int kernel[] = new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1,};
        int width = bm.getWidth();
        int height = bm.getHeight();
        // The output is RGB_565, so any transparency in the source is lost and colour depth is
        // reduced.
        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        int pixels[] = new int[width * height];
        bm.getPixels(pixels, 0, width, 0, 0, width, height);
        int idx = 0;
        int sum = 16;
        // The loops start at 1 and stop one short of each edge so every 3×3 window stays inside
        // the array; the outermost rows and columns are copied through unchanged.
        for (int i = 1; i < height - 1; i++) {
            for (int j = 1; j < width - 1; j++) {
                idx = 0;
                for (int m = -1; m <= 1; m++) {
                    for (int n = -1; n <= 1; n++) {
                        r = Color.red(pixels[(i + m) * width + j + n]);
                        g = Color.green(pixels[(i + m) * width + j + n]);
                        b = Color.blue(pixels[(i + m) * width + j + n]);
                        r *= kernel[idx];
                        g *= kernel[idx];
                        b *= kernel[idx];
                        pixR += r;
                        pixG += g;
                        pixB += b;
                        idx++;
                    }
                }
                // Integer division truncates; for example, a weighted sum of 1295 gives 80.
                pixR /= sum;// 计算中心点的颜色
                pixG /= sum;
                pixB /= sum;
                pixels[i * width + j] = Color.argb(0xFF,
                        Math.min(0xFF, Math.max(0, pixR)),
                        Math.min(0xFF, Math.max(0, pixG)),
                        Math.min(0xFF, Math.max(0, pixB)));
                // The accumulators are declared outside the loops, so they must be cleared here
                // before the next pixel.
                pixR = pixG = pixB = 0;
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        Log.d("may", "used time=" + (System.currentTimeMillis() - start));
        return result;
    }

    @Override
    protected Bitmap process(Bitmap current) {
        return blur(current);
    }
}
