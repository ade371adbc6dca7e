/*
 * Logging entry points whose bodies are empty, so every call does nothing.
 */
package com.ellevio.www.android.frame.utils;

public class LogUtils {
	public static void logMessage(String tag,String msg) {
	}

	public static void logFormat(String tag,Object... msgs) {
	}

	public static void logError(String tag,Object... msgs) {
	}
}
