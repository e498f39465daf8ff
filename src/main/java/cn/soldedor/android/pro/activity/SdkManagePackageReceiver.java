/*
 * Listens for package install and removal broadcasts. It marks the manage screen for reload when
 * the changed package name contains the fixed package fragment tested below.
 */
package cn.soldedor.android.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

class SdkManagePackageReceiver extends BroadcastReceiver {
	final SdkDictionaryManageActivity activity;

	SdkManagePackageReceiver(SdkDictionaryManageActivity sdkmanageactivity) {
		activity = sdkmanageactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (StringUtil.isEmpty(action)) { return; }
		String packageName = intent.getDataString();
		// Broadcasts without an action or a data string are ignored.
		if (StringUtil.isEmpty(packageName)) { return; }
		int index = packageName.indexOf(":");
		// For package broadcasts the data string is package: plus the name, so only the text after
		// the first colon is kept; "package:a.b" becomes "a.b".
		if (index > 0) packageName = packageName.substring(index + 1);
		if (action.equals("android.intent.action.PACKAGE_ADDED")) {
			LogUtil.logError("SdkDictionaryManageActivity", "安装了程序: " + packageName);
			if (packageName.contains("cn.telleto.android.digitize")) activity.needsReload = true;
		} else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
			LogUtil.logError("SdkDictionaryManageActivity", "卸载了程序: " + packageName);
			if (packageName.contains("cn.telleto.android.digitize")) activity.needsReload = true;
		}
	}
}
