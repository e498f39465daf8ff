/*
 * Does the same as the recommend screen's receiver, but for SdkDictionarySetActivity. An install
 * or removal of a package whose name contains the digitize fragment sets both needsRefresh and
 * pendingTabReset. Broadcasts with an empty action or empty data are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

/**
 * Broadcast receiver for package add/remove events in SDK settings.
 */
class SdkSetPackageReceiver extends BroadcastReceiver {
    final SdkDictionarySetActivity activity;

    SdkSetPackageReceiver(SdkDictionarySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!StringUtil.isEmpty(action)) {
            String data = intent.getDataString();
            if (!StringUtil.isEmpty(data)) {
                // Strips the scheme before the first colon: package:a.b becomes a.b. A string with
                // no colon, or with a colon at index 0, is kept whole.
                int idx = data.indexOf(":");
                if (idx > 0) {
                    data = data.substring(idx + 1);
                }
                if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    LogUtil.logError("SdkDictionarySetActivity", "安装了程序: " + data);
                    if (data.contains("cn.telleto.android.digitize")) {
                        // Both flags are set together, and the same way for add and remove, so the
                        // activity cannot tell from them which event happened.
                        activity.needsRefresh = true;
                        activity.pendingTabReset = true;
                    }
                } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    LogUtil.logError("SdkDictionarySetActivity", "卸载了程序: " + data);
                    if (data.contains("cn.telleto.android.digitize")) {
                        activity.needsRefresh = true;
                        activity.pendingTabReset = true;
                    }
                }
            }
        }
    }
}
