/*
 * Shows long toasts through one shared static Toast. A later message replaces the text of that
 * toast instead of queueing a new one.
 */
package com.ellevio.www.android.frame.utils;

import android.content.Context;
import android.widget.Toast;

import com.ellevio.www.android.frame.application.LXApplication;

public class ToastUtils{

	private static Toast toast;
	public static void show(Context context, String msg){
		if (toast == null) {
			// The application context is stored here, so the static toast does not keep the
			// caller's activity alive.
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}
	public static void show(String msg){
		if (toast == null) {
			toast = Toast.makeText(LXApplication.getAppContext(), msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	/**
	 * The body is empty, so debug messages are never shown.
	 */
	public static void showDebug(String msg){
	}
}
