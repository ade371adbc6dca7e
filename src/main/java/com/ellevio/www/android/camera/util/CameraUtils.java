/*
 * Static helpers for the camera screen: clamping an int, mapping a touch point to a focus
 * rectangle, and reading screen size and camera availability from a Context.
 */
package com.ellevio.www.android.camera.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class CameraUtils {

	public static int clamp(int x, int min, int max) {
		if (x > max)
			return max;
		if (x < min)
			return min;
		return x;
	}

	/**
	 * Maps a touch centre in view pixels to a rectangle in a -1000 to 1000 space spanning left to
	 * right and top to bottom, sized to focusRatio of the preview. Example: left 0, right 1000,
	 * previewW 1000, ratio 0.1 and centerX 500 give focusW 100, 0.5 pixels per unit, fLeft (500 -
	 * 50 - 500) / 0.5 = -100 and fRight -100 + 200 = 100.
	 */
	public static Rect calculateFocusRect(int previewW, int previewH,
			float focusRatio, float centerX, float centerY, int left, int right, int top,
			int bottom) {

		int focusW = (int) (previewW * focusRatio);
		int focusH = (int) (previewH * focusRatio);

		int previewCenterX = (left + right) / 2;
		int previewCenterY = (top + bottom) / 2;

		double pixelsPerUnitX = ((double) right - left) / 2000;
		double pixelsPerUnitY = ((double) bottom - top) / 2000;

		int fLeft = clamp(
				(int) ((centerX - (focusW / 2) - previewCenterX) / pixelsPerUnitX), -1000,
				1000);

		int fTop = clamp(
				(int) ((centerY - (focusH / 2) - previewCenterY) / pixelsPerUnitY), -1000,
				1000);

		// Right and bottom are clamped again, so a touch near an edge yields a narrower rectangle
		// rather than one shifted inward.
		int fRight = clamp((int) (fLeft + (focusW / pixelsPerUnitX)), -1000, 1000);

		int fBottom = clamp((int) (fTop + (focusH / pixelsPerUnitY)), -1000, 1000);

		return new Rect(fLeft, fTop, fRight, fBottom);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static boolean hasCamera(Context context) {
		if (context == null)
			return false;
		PackageManager pm = context.getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
			return true;

		return false;
	}

	public static final int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	

	public static final int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
