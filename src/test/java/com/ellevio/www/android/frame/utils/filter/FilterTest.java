/*
 * Runs bitmap filters on tiny hand-made bitmaps and compares single pixels with hand-worked
 * values. run calls execute, then polls until the callback has stored a bitmap in the shared
 * fields, idling the main looper so that a callback posted there is delivered. BitmapScaler.scale
 * returns its result directly, so scaleMakesASquare skips run.
 */
package com.ellevio.www.android.frame.utils.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.ellevio.www.android.frame.utils.filter.callback.BitmapCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Each filter through execute and its callback, on a bitmap made here; results are RGB_565. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class FilterTest {
    /**
     * Null until the callback fires, which ends run's polling; each test gets a fresh instance, so
     * it starts null.
     */
    private Bitmap result;
    /**
     * Starts at -1 so that a callback that never comes, or reports another id, fails the check in
     * run.
     */
    private int resultId = -1;

    private Bitmap run(BitmapFilter filter, Bitmap src) throws InterruptedException {
        filter.execute(src);
        // Polls up to 200 rounds of 10 ms, about two seconds, before assertNotNull fails.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result);
        assertEquals(filter.filterId, resultId);
        return result;
    }

    private BitmapCallback callback() {
        return (bitmap, id) -> { result = bitmap; resultId = id; };
    }

    /**
     * Builds a one-pixel-high ARGB_8888 bitmap with the given colours from left to right.
     */
    private static Bitmap row(int... colors) {
        Bitmap b = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
        b.setPixels(colors, 0, colors.length, 0, 0, colors.length, 1);
        return b;
    }

    private static void assertRgb(int r, int g, int b, int pixel) {
        // RGB_565 keeps 5 bits for red and blue and 6 for green, hence a tolerance of 8 for red
        // and blue and 4 for green.
        assertEquals(r, Color.red(pixel), 8);
        assertEquals(g, Color.green(pixel), 4);
        assertEquals(b, Color.blue(pixel), 8);
    }

    @Test
    public void embossClampsBothWaysAtEdges() throws Exception {
        // dark-to-light edge: 0 - 255 + 127 < 0 clamps at 0; light-to-dark: 255 - 0 + 127 clamps at 255
        Bitmap out = run(new EmbossFilter(callback(), 7), row(Color.BLACK, Color.WHITE, Color.BLACK));
        // Pixel 1 is checked because its left neighbour is black, so the edge value there comes
        // from a known pair.
        assertRgb(0, 0, 0, out.getPixel(1, 0));
        assertRgb(255, 255, 255, out.getPixel(2, 0));
    }

    @Test
    public void blurAveragesTheKernel() throws Exception {
        // 3x3 white square with a black centre: (12 * 255) / 16 = 191
        Bitmap src = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.WHITE);
        src.setPixel(1, 1, Color.BLACK);
        Bitmap out = run(new BlurFilter(callback(), 1), src);
        assertRgb(191, 191, 191, out.getPixel(1, 1));
    }

    @Test
    public void diffChannels() throws Exception {
        // red 200, green 40, blue 20: r = (200-40-20)*3/2 = 210 -> 210; g = |40-210-20|*3/2 = 285 -> 255;
        // b = |20-210-255|*3/2 = 667 -> 255
        Bitmap out = run(new ChannelDiffFilter(callback(), 2), row(Color.BLACK, Color.rgb(200, 40, 20)));
        assertRgb(210, 255, 255, out.getPixel(1, 0));
    }

    @Test
    public void mixColors() throws Exception {
        // r = (40-20+40+200)*200/256 = 203; g = (20-40+20+203)*203/256 = 160; b = (20-160+20+203)*160/256 = 51
        Bitmap out = run(new ColorMixFilter(callback(), 3), row(Color.BLACK, Color.rgb(200, 40, 20)));
        assertRgb(203, 160, 51, out.getPixel(1, 0));
    }

    @Test
    public void scaleMakesASquare() {
        // A 2x1 source scaled to 4 gives 4x4, so the source's aspect ratio is not kept.
        Bitmap out = BitmapScaler.scale(row(Color.RED, Color.RED), 4);
        assertEquals(4, out.getWidth());
        assertEquals(4, out.getHeight());
    }
}
