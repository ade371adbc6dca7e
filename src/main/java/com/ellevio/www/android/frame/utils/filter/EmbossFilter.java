/*
 * Creates an embossed look by replacing each pixel with the difference between the previous pixel
 * in row-major order and itself, offset to mid-grey and clamped, in an RGB_565 bitmap. For a row's
 * first pixel, the previous pixel is the end of the row above. The static fields are scratch
 * storage that every emboss call overwrites.
 */
package com.ellevio.www.android.frame.utils.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ellevio.www.android.frame.utils.filter.callback.BitmapCallback;

public class EmbossFilter extends BitmapFilter {

    private static int width;
    private static int height;
    private static int[] pixels;
    private static int[] output;

    private static int prevRed;
    private static int prevGreen;
    private static int prevBlue;
    private static int prevPixel;

    private static int alpha;

    private static int red, green, blue, pixel;

    public EmbossFilter(BitmapCallback listener, int id) {
        super(listener, id);
    }

    public static Bitmap emboss(Bitmap src) {

        width = src.getWidth();
        height = src.getHeight();

        pixels = new int[width * height];
        output = new int[width * height];
        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);

        src.getPixels(pixels, 0, width, 0, 0, width, height);

        // Starting at 1 keeps i - 1 inside the array.
        for (int i = 1; i < height * width; ++i) {
            //取中心点的前一个个点
            prevPixel = pixels[i - 1];
            prevRed = Color.red(prevPixel);
            prevGreen = Color.green(prevPixel);
            prevBlue = Color.blue(prevPixel);
            //取中心点的颜色
            pixel = pixels[i];
            red = Color.red(pixel);
            green = Color.green(pixel);
            blue = Color.blue(pixel);

            // Adding 127 maps equal neighbours to mid-grey: a previous red of 200 and a current
            // red of 100 give 227, and the reverse gives 27. Before the clamp below, values range
            // from -128 to 382.
            prevRed = prevRed - red + 127;
            prevGreen = prevGreen - green + 127;
            prevBlue = prevBlue - blue + 127;
            //设置颜色值，0 到 255
            prevRed = Math.max(0, Math.min(255, prevRed));
            prevGreen = Math.max(0, Math.min(255, prevGreen));
            prevBlue = Math.max(0, Math.min(255, prevBlue));

            output[i] = Color.argb(alpha, prevRed, prevGreen, prevBlue);
        }

        result.setPixels(output, 0, width, 0, 0, width, height);
        return result;
    }

    @Override
    protected Bitmap process(Bitmap current) {
        return emboss(current);
    }
}
