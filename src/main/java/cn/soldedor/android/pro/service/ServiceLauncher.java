/*
 * Starts and checks a fixed set of app services picked by an integer code from 1 to 6.
 * startService builds an explicit Intent for the code, copies string extras into it and hands it
 * to the platform. isServiceRunning maps the same code to a class name and searches the
 * running-service list from ActivityManager. The two switches map codes separately, so both must
 * be changed together when a service is added. A null Context or a code outside 1 to 6 makes
 * startService do nothing and isServiceRunning return false.
 */
package cn.soldedor.android.pro.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ServiceLauncher {
	
	/**
	 * Gives no sign when the start is skipped, which happens when the context is null or the code
	 * has no mapped service.
	 */
	public static void startService(Context c, HashMap<String, String> extras, int service) {
		if (c != null) {
			Intent intent = createIntent(c, service);
			if (intent != null) {
				putExtras(intent, extras);
				c.startService(intent);
			}
		}
	}
	
	/**
	 * Each map entry becomes a String extra under the same key; a null or empty map leaves the
	 * intent untouched.
	 */
	private static void putExtras(Intent i, HashMap<String, String> extras) {
		if (i != null && extras != null && extras.size() != 0) {
			Set<String> keys = extras.keySet();
			for (String key : keys) {
				i.putExtra(key, extras.get(key));
			}
		}
		
	}
	
	/**
	 * Example: code 4 maps to the FloatWindowSmallBeeService class name, and the result is whether
	 * that name appears among the running services. Code 7 leaves classSign null, so the method
	 * returns false.
	 */
	public static boolean isServiceRunning(Context c, int service) {
		boolean result = false;
		if (c != null) {
			String classSign = null;
			switch (service) {
			case 1:
				classSign = "cn.soldedor.android.pro.service.AppUpdateService";
				break;
			case 2:
				classSign = "cn.soldedor.android.pro.service.ClipboardSearchService";
				break;
			case 3:
				classSign = "cn.soldedor.android.pro.service.FloatWindowShotPointerService";
				break;
			case 4:
				classSign = "cn.soldedor.android.pro.service.FloatWindowSmallBeeService";
				break;
			case 5:
				classSign = "cn.soldedor.android.pro.service.PriorityService";
				break;
			case 6:
				classSign = "cn.soldedor.android.pro.service.AlleniaDictionaryService";
				break;
			}
			if (classSign != null) {
				result = isRunningByClass(c, classSign);
			}
		}
		return result;
	}
	
	private static boolean isRunningByClass(Context context, String className) {
		boolean isRunning = false;
		ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningServices returns at most 100 entries, so only those entries are compared
		// against the class name.
		List<ActivityManager.RunningServiceInfo> list = aManager.getRunningServices(100);
		for (int i = 0; i < list.size(); i++) {
			if (className.equals(list.get(i).service.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	/**
	 * Returns null for codes outside 1 to 6, and startService treats null as a signal not to start
	 * anything.
	 */
	private static Intent createIntent(Context c, int service) {
		Intent intent = null;
		if (c != null) {
			switch (service) {
			case 1:
				intent = new Intent(c, AppUpdateService.class);
				break;
			case 2:
				intent = new Intent(c, ClipboardSearchService.class);
				break;
			case 3:
				intent = new Intent(c, FloatWindowShotPointerService.class);
				break;
			case 4:
				intent = new Intent(c, FloatWindowSmallBeeService.class);
				break;
			case 5:
				intent = new Intent(c, PriorityService.class);
				break;
			case 6:
				intent = new Intent(c, AlleniaDictionaryService.class);
				break;
			}
		}
		return intent;
	}
	
}
