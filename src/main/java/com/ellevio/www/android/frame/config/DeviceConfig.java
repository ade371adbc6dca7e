/*
 * Holds device-wide display and build values as mutable statics; the screen fields start with
 * fixed defaults until other code sets them.
 */
package com.ellevio.www.android.frame.config;

import android.os.Build;

public class DeviceConfig {

    public static int screenHeight = 800;
    public static int screenWidth = 640;
    public static int screenDensityDpi = 240;
    /**
     * 1.5 matches 240 dpi divided by Android's 160 dpi baseline.
     */
    public static float screenDensity = 1.5f;
    public static String deviceModel = Build.MODEL;
    public static String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);

}
