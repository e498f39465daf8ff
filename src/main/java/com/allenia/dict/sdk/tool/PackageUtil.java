/*
 * Uses PackageManager and activity intents to test whether a package is installed and new enough,
 * and to open the install, uninstall and launch screens. The intent helpers catch exceptions, log
 * them under one tag and report failure through their return value.
 */
package com.allenia.dict.sdk.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.List;

public class PackageUtil {

	private static final String PACKAGE_TAG = "WordbookPackageUtil";

	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean result = false;
		if (!StringUtil.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			// Searches the full installed-package list for an exact package-name match.
			List<PackageInfo> infos = pm.getInstalledPackages(0);
			if (!StringUtil.isEmpty(infos)) {
				for (int i = 0; i < infos.size(); ++i) {
					if (packageName.equals(infos.get(i).packageName)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	public static boolean isPackageVersionAtLeast(Context context, String packageName,
			String minVersion) {
		boolean result = false;
		if (!StringUtil.isEmpty(packageName) && !StringUtil.isEmpty(minVersion)) {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> infos = pm.getInstalledPackages(0);
			if (!StringUtil.isEmpty(infos)) {
				for (int i = 0; i < infos.size(); ++i) {
					PackageInfo info = infos.get(i);
					if (packageName.equals(info.packageName)) {
						// Only the first entry with a matching name is checked; a null versionName
						// counts as too old.
						if (info.versionName != null
								&& compareVersion(minVersion, info.versionName) <= 0) {
							result = true;
						}
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Compares dotted versions segment by segment and returns negative, zero or positive like
	 * compareTo. Each segment keeps only its leading digits without leading zeros, so "07b"
	 * becomes "7". A shorter digit string is smaller; equal lengths compare by character. For
	 * "1.10" against "1.9" the second segments give 2 - 1 = 1. A missing segment acts as "" and
	 * "0" also reduces to "", so "1" equals "1.0".
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); ++i) {
			String p = i < x.length ? x[i].replaceAll("^0*(\\d*).*$", "$1") : "";
			String q = i < y.length ? y[i].replaceAll("^0*(\\d*).*$", "$1") : "";
			if (p.length() != q.length()) {
				return p.length() - q.length();
			}
			int c = p.compareTo(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Returns 0 when the path is empty or the file does not exist, 2 once the install screen has
	 * been started, and 1 when starting it throws.
	 */
	public static int installApk(Context context, String filePath) {
		int status = 0;
		try {
			if (!StringUtil.isEmpty(filePath)) {
				File file = new File(filePath);
				if (file.exists()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(new File(filePath)),
							"application/vnd.android.package-archive");
					context.startActivity(intent);
					status = 2;
				}
			}
		} catch (Exception e) {
			LogUtil.logError(PACKAGE_TAG, e);
			status = 1;
		}
		return status;
	}

	public static boolean uninstallPackage(Context context, String packageName) {
		boolean result = false;
		try {
			Uri uri = Uri.parse("package:" + packageName);
			Intent intent = new Intent(Intent.ACTION_DELETE);
			intent.setData(uri);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			LogUtil.logError(PACKAGE_TAG, e);
		}
		return result;
	}

	public static boolean launchPackage(Context context, String packageName) {
		boolean result = false;
		try {
			PackageManager pm = context.getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			LogUtil.logError(PACKAGE_TAG, e);
		}
		return result;
	}
}
