/*
 * Listens for package install and removal broadcasts. When the affected package name contains the
 * fixed digitize package fragment, it sets needRefresh on SdkDictionaryRecommendActivity. An empty
 * action or empty data string is ignored.
 */
package cn.soldedor.android.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

/**
 * Broadcast receiver for package add/remove events in SDK recommendation.
 */
class SdkRecommendPackageReceiver extends BroadcastReceiver {
    final SdkDictionaryRecommendActivity activity;

    SdkRecommendPackageReceiver(SdkDictionaryRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!StringUtil.isEmpty(action)) {
            String data = intent.getDataString();
            if (!StringUtil.isEmpty(data)) {
                // Data strings have the form scheme:name, so everything after the first colon is
                // kept: package:a.b becomes a.b. With no colon, or a colon at index 0, the string
                // is used as it stands.
                int idx = data.indexOf(":");
                if (idx > 0) {
                    data = data.substring(idx + 1);
                }
                // Any other action is ignored.
                if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    LogUtil.logError("SdkDictionaryRecommendActivity", "安装了程序: " + data);
                    // This is a contains test, not an equals test, so any package whose name
                    // includes the fragment matches. Install and removal both set the same flag.
                    if (data.contains("cn.telleto.android.digitize")) {
                        activity.needRefresh = true;
                    }
                } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    LogUtil.logError("SdkDictionaryRecommendActivity", "卸载了程序: " + data);
                    if (data.contains("cn.telleto.android.digitize")) {
                        activity.needRefresh = true;
                    }
                }
            }
        }
    }
}
