/*
 * Reads the installed package's version code and name through the application singleton's
 * PackageManager, and compares dotted version strings. A failed package lookup is logged and
 * replaced by a fixed default, so callers always get a value. isNewer needs no Android state and
 * works purely on the two strings.
 */
package cn.soldedor.android.pro.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.soldedor.android.pro.app.DictApplication;

public class VersionUtil {
	
	public static String getVersionCodeString() {
		String versionCodeString;
		int versionCode;
		Context ctx;
		PackageManager packageManager;
		PackageInfo packInfo;
		String packName;
		
		ctx = DictApplication.getInstance();
		packageManager = ctx.getPackageManager();
		packName = ctx.getPackageName();
		try {
			packInfo = packageManager.getPackageInfo(packName, 0);
			versionCode = packInfo.versionCode;
			versionCodeString = String.valueOf(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logException("VersionUtil", e);
			// A lookup failure falls back to "1" here, to "1.1.0" in getVersionName and to 0 in
			// getVersionCodeInt.
			versionCodeString = "1";
		}
		
		return versionCodeString;
	}
	
	public static String getVersionName() {
		String versionNameString;
		String versionName;
		Context ctx;
		PackageManager packageManager;
		PackageInfo packInfo;
		String packName;
		
		ctx = DictApplication.getInstance();
		packageManager = ctx.getPackageManager();
		packName = ctx.getPackageName();
		try {
			packInfo = packageManager.getPackageInfo(packName, 0);
			versionName = packInfo.versionName;
			// String.valueOf of a null versionName yields the text "null".
			versionNameString = String.valueOf(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logException("VersionUtil", e);
			versionNameString = "1.1.0";
		}
		
		return versionNameString;
	}
	
	public static int getVersionCodeInt() {
		int versionCode;
		Context ctx;
		PackageManager packageManager;
		PackageInfo packInfo;
		String packName;
		
		versionCode = 0;
		ctx = DictApplication.getInstance();
		packageManager = ctx.getPackageManager();
		packName = ctx.getPackageName();
		try {
			packInfo = packageManager.getPackageInfo(packName, 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logException("VersionUtil", e);
		}
		
		return versionCode;
	}
	
	/**
	 * Whether version is newer than current, their dotted numbers compared part by part, a missing
	 * part counting as 0: "10.0.0" is newer than "5.3.0".
	 */
	public static boolean isNewer(String version, String current) {
		String[] a = version.split("\\."), b = current.split("\\.");
		for (int i = 0; i < a.length || i < b.length; i++) {
			// Parts past the end of the shorter string count as 0, so "1.2" and "1.2.0" are equal.
			// A non-numeric part throws NumberFormatException.
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				// The first differing part decides: "1.10" against "1.9" compares 10 with 9 and
				// returns true.
				return x > y;
			}
		}
		// Equal versions are not newer.
		return false;
	}
	
}
