/*
 * Runs off the UI thread and asks the activity to notify the provider at dataPath. On failure it
 * retries once, and if the second attempt also fails it launches the package through PackageUtil
 * instead. Each failure is logged under the SdkDictionarySetActivity tag.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.PackageUtil;

/**
 * Background thread for digitizing initialization.
 */
class DigitizeInitThread extends Thread {
    final SdkDictionarySetActivity activity;
    private final String dataPath;

    DigitizeInitThread(SdkDictionarySetActivity activity, String dataPath) {
        this.activity = activity;
        this.dataPath = dataPath;
    }

    @Override
    public void run() {
        boolean result = activity.notifyProvider(dataPath);
        if (!result) {
            LogUtil.logError("SdkDictionarySetActivity", "第1次后台初始化数字化失败");
            result = activity.notifyProvider(dataPath);
        }
        if (!result) {
            LogUtil.logError("SdkDictionarySetActivity", "第2次后台初始化数字化失败");
            // This fallback is reached only after both notifyProvider calls have returned false.
            PackageUtil.launchPackage(activity, dataPath);
        }
    }
}
