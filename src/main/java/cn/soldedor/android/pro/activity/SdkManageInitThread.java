/*
 * Background start-up on its own thread for a dictionary path. It tries openAppViaProvider twice,
 * and if both attempts return false it launches the package directly through PackageUtil. Each
 * failed attempt is logged.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.PackageUtil;

class SdkManageInitThread extends Thread {
	final SdkDictionaryManageActivity activity;
	private final String dictPath;

	SdkManageInitThread(SdkDictionaryManageActivity sdkmanageactivity, String dictionaryPath) {
		activity = sdkmanageactivity;
		dictPath = dictionaryPath;
	}

	@Override
	public void run() {
		boolean isSuccess = activity.openAppViaProvider(dictPath);
		if (!isSuccess) {
			LogUtil.logError("SdkDictionaryManageActivity", "第1次后台初始化数字化失败");
			isSuccess = activity.openAppViaProvider(dictPath);
		}
		if (!isSuccess) {
			LogUtil.logError("SdkDictionaryManageActivity", "第2次后台初始化数字化失败");
			PackageUtil.launchPackage(activity, dictPath);
		}
	}
}
