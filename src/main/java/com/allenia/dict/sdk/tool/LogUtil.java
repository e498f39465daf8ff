/*
 * Logging entry points for the other utilities; every method body is empty, so calls do nothing.
 */
package com.allenia.dict.sdk.tool;

public class LogUtil {
	private static String TAG = "AlleniaLogUtil";

	public static void logInfo(String tag, String msg) {
	}

	public static void logError(String tag, Throwable e) {
	}

	public static void logDebug(String tag, String msg) {
	}

	public static void logWarn(String tag, String msg) {
	}
}
