/*
 * Produces a false-colour image by deriving each channel from a mix of source and newly computed
 * channels, scaled by the new red or green over 256 and capped at 255, in an RGB_565 bitmap. The
 * static fields are scratch storage that every mixColors call overwrites.
 */
package com.ellevio.www.android.frame.utils.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ellevio.www.android.frame.utils.filter.callback.BitmapCallback;

public class ColorMixFilter extends BitmapFilter {

    private static int width;
    private static int height;
    private static int[] pixels;
    private static int[] output;

    private static int alpha;
    private static int red;
    private static int green;
    private static int blue;
    private static int pixel;

    private static int temp;

    public ColorMixFilter(BitmapCallback listener, int id) {
        super(listener, id);
    }

    public static Bitmap mixColors(Bitmap src) {
        width = src.getWidth();
        height = src.getHeight();

        pixels = new int[width * height];
        output = new int[width * height];
        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);

        src.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 1; i < height * width; ++i) {
            pixel = pixels[i];

            alpha = Color.alpha(pixel);
            red = Color.red(pixel);
            green = Color.green(pixel);
            blue = Color.blue(pixel);
            //最大值255
            temp = (green - blue) + green + red;
            if (temp < 0) {
                temp = -temp;
            }

            temp = (temp * red) / 256;
            if (temp > 255) {
                temp = 255;
            }
            red = temp;

            temp = (blue - green) + blue + red;
            if (temp < 0) {
                temp = -temp;
            }
            temp = (temp * red) / 256;
            if (temp > 255) {
                temp = 255;
            }
            green = temp;

            temp = (blue - green) + blue + red;
            if (temp < 0) {
                temp = -temp;
            }
            temp = (temp * green) / 256;
            if (temp > 255) {
                temp = 255;
            }
            blue = temp;

            output[i] = Color.argb(alpha, red, green, blue);
        }

        result.setPixels(output, 0, width, 0, 0, width, height);
        return result;
    }

    @Override
    protected Bitmap process(Bitmap current) {
        return mixColors(current);
    }
}
