/*
 * Forwards messages and throwables to the Android log, but only while the static enabled switch is
 * on; each method substitutes a default tag when given null and drops null or empty input.
 */
package cn.soldedor.android.pro.util;

import android.util.Log;

public class LogUtil {

	/**
	 * Off by default, so every logging call returns at once until some caller sets this to true.
	 */
	public static boolean enabled = false;
	private static String tag = "LogUtil";

	/**
	 * 输入日志信息。
	 */
	public static void logInfo(String tag, String msg) {
		if (!enabled) {
			return;
		}
		if (tag == null) {
			tag = LogUtil.tag;
		}
	
		if (!StringUtil.isEmpty(msg)) {
			Log.i(tag, msg);
		}
	}
	
	/**
	 * 输入Exception信息。
	 */
	public static void logException(String tag, Throwable t) {
		if (!enabled) {
			return;
		}
		if (tag == null) {
			tag = LogUtil.tag;
		}
		
		if (t == null) {
			return;
		}
			Log.e(tag, tag, t);
	}
	
	/**
	 * 输入Error信息。
	 */
	public static void logError(String tag, String msg) {
		if (!enabled) {
			return;
		}
		if (tag == null) {
			tag = LogUtil.tag;
		}
		if (!StringUtil.isEmpty(msg)) {
			Log.e(tag, msg);
		}
	}
		

	public static void error(String tag, Throwable t) {
		logException(tag, t);
	}
}
