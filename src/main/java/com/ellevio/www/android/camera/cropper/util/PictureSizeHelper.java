/*
 * Derives view sizes for aspect-ratio choices from the screen size, and chooses one camera picture
 * size, storing it through SpUtils under picture_width and picture_height. initPictureSize reads
 * the camera only while a stored dimension is still zero, and parsePictureSizes scans the reported
 * picture sizes to pick one.
 */
package com.ellevio.www.android.camera.cropper.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.utils.ScreenUtils;
import com.ellevio.www.android.frame.utils.SpUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PictureSizeHelper {

    /**
     * Index 0 and any unknown index give 9:16, 1 gives 3:4, 2 and 5 give 1:1, 3 gives 4:3 and 4
     * gives 16:9.
     */
    public static Size getSizeForRatioIndex(Activity activity, int scale) {
        Size size;
        switch (scale) {
            case 0:
                size = getSizeForRatio(activity, 9, 16);
                break;
            case 1:
                size = getSizeForRatio(activity, 3, 4);
                break;
            case 2:
            case 5:
                size = getSizeForRatio(activity, 1, 1);
                break;
            case 3:
                size = getSizeForRatio(activity, 4, 3);
                break;
            case 4:
                size = getSizeForRatio(activity, 16, 9);
                break;
            default:
                size = getSizeForRatio(activity, 9, 16);
                break;
        }

        return size;
    }

    /**
     * 9:16 returns the full screen; any other ratio keeps the screen width and sets height = width
     * * denominator / numerator with integer division, e.g. width 1080 at 3:4 gives 1440 and at
     * 16:9 gives 607.
     */
    public static Size getSizeForRatio(Activity activity, int numerator, int denominator) {
        int x = (int) ScreenUtils.getScreenWidth();
        int y = (int) ScreenUtils.getScreenHeight();

        if (numerator == 9 && denominator == 16) {
            return new Size(x, y);
        } else {
            y = x * denominator / numerator;

            return new Size(x, y);
        }
    }

    public static void initPictureSize(Context context) {

        int picW = SpUtils.getInt(LXApplication.getAppContext(), "picture_width", 0);
        int picH = SpUtils.getInt(LXApplication.getAppContext(), "picture_height", 0);

        // Zero means no size has been chosen yet; the parameters are read and the camera released
        // before parsing, so it is held only for that read.
        if (picW == 0 || picH == 0) {
            Camera camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            camera.release();

            parsePictureSizes(params, context);
        }
    }


    /**
     * 解析相机支持的图片尺寸，并保存选中的尺寸
     *
     */
    private static void parsePictureSizes(Camera.Parameters params, Context context) {
        float picWidth = 0;
        float picHeight = 0;

        float closestScale = 0f;
        float closestWidth = 0;
        float closestHeight = 0;
        String previewSizeValueString = null;
        previewSizeValueString = params.get("preview-size-values");
        if (previewSizeValueString == null) {
            previewSizeValueString = params.get("preview-size-value");
        }
        String pictureSizeValueString = null;
        pictureSizeValueString = params.get("picture-size-values");
        if (pictureSizeValueString == null) {
            pictureSizeValueString = params.get("picture-size-value");
        }
        // With no size list, the screen height is stored as the width and the screen width as the
        // height, e.g. a 1080x1920 screen stores 1920x1080.
        if (pictureSizeValueString == null) {
            SpUtils.putInt(LXApplication.getAppContext(), "picture_width", (int) ScreenUtils.getScreenHeight());
            SpUtils.putInt(LXApplication.getAppContext(), "picture_height", (int) ScreenUtils.getScreenWidth());
            return;
        }

        float min,max;
        min = 2560;
        max = 1920;

        // targetRatio is 1920 / 2560 = 0.75, the short-to-long ratio of 4:3 sizes.
        float targetRatio = Math.min(min, max) / Math.max(min, max);
        if (pictureSizeValueString.contains("2560x1920")) {
            SpUtils.putInt(LXApplication.getAppContext(), "picture_width", 2560);
            SpUtils.putInt(LXApplication.getAppContext(), "picture_height", 1920);
        } else {
            String[] pictureSizeStrings = pictureSizeValueString.split(",");
            for (int i = 0; i < pictureSizeStrings.length; i++) {
                String pictureSizeString = pictureSizeStrings[i].trim();
                // Entries are split at the first 'x'; one without it or with a non-numeric side is
                // skipped.
                int pos = pictureSizeString.indexOf('x');
                if (pos == -1)
                    continue;
                try {
                    picWidth = Float.parseFloat(pictureSizeString.substring(0, pos));
                    picHeight = Float.parseFloat(pictureSizeString.substring(pos + 1));
                } catch (NumberFormatException e) {
                    continue;
                }
                float picRatio = Math.min(picWidth, picHeight) / Math.max(picWidth, picHeight);

                // 保留两位小数
                DecimalFormat fnum = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
                // Rounding to two decimals lets ratios compare equal to 0.75, e.g. 1920x1080 gives
                // 0.5625, formatted as .56, while 1600x1200 gives .75; Locale.US keeps a decimal
                // point that parseFloat accepts.
                picRatio = Float.parseFloat(fnum.format(picRatio));

                // The first parsed entry is always taken, whatever its ratio or width, so it is
                // what gets stored if no later entry qualifies.
                if (closestScale == 0) {
                    closestScale = picRatio;
                    closestWidth = picWidth;
                    closestHeight = picHeight;
                } else {
                    // Later entries replace the pick only at ratio 0.75 and within the width
                    // limits, and a pick inside the 2400–2600 band sticks; e.g. 4000x3000,
                    // 2592x1944, 2048x1536 on a 1080-wide screen ends on 2592x1944.
                    if (closestScale != 0 && picRatio == targetRatio) {
                        // 确保相机分辨率宽度不大于2660，不小于屏幕宽度
                        if (picWidth > 2660 || picWidth < ScreenUtils.getScreenWidth())
                            continue;

                        // 已选宽度在2400到2600之间时不再替换
                        if (!(closestWidth < 2600 && closestWidth > 2400)) {
                            closestScale = picRatio;
                            closestWidth = picWidth;
                            closestHeight = picHeight;
                        }

                    }
                }
            }
            // If nothing parsed, nothing is stored and the values stay zero, so the next
            // initPictureSize call queries the camera again.
            if (closestWidth > 0 && closestHeight > 0) {

                SpUtils.putInt(LXApplication.getAppContext(), "picture_width", (int) closestWidth);
                SpUtils.putInt(LXApplication.getAppContext(), "picture_height", (int) closestHeight);
            }
        }
    }

}
