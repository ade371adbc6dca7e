/*
 * Reads display size and density from the application context's DisplayMetrics, converts dp to
 * pixels, and reads the app's version name from PackageManager. The screen getters rewrite all the
 * static metric fields on each call instead of caching them once, so their values follow the
 * current display configuration.
 */
package com.ellevio.www.android.frame.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.ellevio.www.android.frame.application.LXApplication;

public class ScreenUtils {
	private static String version = "";

	/**
	 * 获取屏幕宽度
	 */
	public static float getScreenWidth() {
		// Reading the metrics again on each call picks up size changes such as rotation.
		initScreenMetrics();
		return screenWidth;
	}

	/**
	 * 根据手机的分辨率将dp单位转成px
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, which truncates to 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String getVersionName(Context context) {
		PackageInfo pi = getPackageInfo(context);
		return pi.versionName;
	}

	/**
	 * 获取屏幕高度
	 */
	public static float getScreenHeight() {
		initScreenMetrics();
		return screenHeight;
	}

	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			// Looked up by this app's own package name, so the result describes the running app.
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);

			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}

	private static void initScreenMetrics() {
		DisplayMetrics dm = LXApplication.getAppContext().getResources().getDisplayMetrics();
		densityDpi = dm.densityDpi;
		density = dm.density;
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		// The dp size is the pixel size divided by density: 1080 px at density 3.0 gives 360 dp.
		screenWidthDp = screenWidth / density;
		screenHeightDp = screenHeight / density;
	}

	private static float screenWidth;
	private static float screenHeight;
	private static float screenWidthDp;
	private static float screenHeightDp;
	private static float density;
	private static int densityDpi;
}
