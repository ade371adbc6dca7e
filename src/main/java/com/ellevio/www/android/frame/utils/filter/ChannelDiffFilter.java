/*
 * Recolours an image by replacing each channel with the absolute difference between it and the
 * other two, scaled by 1.5 and capped at 255, in an RGB_565 bitmap. The static fields are scratch
 * storage that every diffChannels call overwrites.
 */
package com.ellevio.www.android.frame.utils.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ellevio.www.android.frame.utils.filter.callback.BitmapCallback;

public class ChannelDiffFilter extends BitmapFilter {

    private static int width;
    private static int height;
    private static int[] pixels;
    private static int[] output;

    private static int red;
    private static int green;
    private static int blue;
    private static int pixel;

    private static int alpha;

    /**
     * 颜色交换变色
     */
    public ChannelDiffFilter(BitmapCallback listener, int id) {
        super(listener, id);
    }

    public static Bitmap diffChannels(Bitmap src) {
        width = src.getWidth();
        height = src.getHeight();

        pixels = new int[width * height];
        output = new int[width * height];
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        src.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 1; i < height * width; ++i) {
            pixel = pixels[i];

            alpha = Color.alpha(pixel);
            red = Color.red(pixel);
            green = Color.green(pixel);
            blue = Color.blue(pixel);
            //最大值255
            int tempRed = (red - green - blue) * 3 / 2;
            if (tempRed < 0)
                tempRed = -tempRed;
            if (tempRed > 0xff)
                tempRed = 0xff;
            red = tempRed;

            int tempGreen = (green - red - blue) * 3 / 2;
            if (tempGreen < 0)
                tempGreen = -tempGreen;
            if (tempGreen > 0xff)
                tempGreen = 0xff;
            green = tempGreen;

            int tempBlue = (blue - red - green) * 3 / 2;
            if (tempBlue < 0)
                tempBlue = -tempBlue;
            if (tempBlue > 0xff)
                tempBlue = 0xff;
            blue = tempBlue;

            output[i] = Color.argb(alpha, red, green, blue);
        }

        result.setPixels(output, 0, width, 0, 0, width, height);
        return result;
    }

    @Override
    protected Bitmap process(Bitmap current) {
        return diffChannels(current);
    }
}
