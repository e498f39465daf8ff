/*
 * Broadcast receiver for the download screen that sends package-added, package-removed and the
 * app's own download broadcast to matching handlers on the activity. A broadcast is ignored when
 * its action is empty or when the activity has no download state or dictionary info yet.
 */
package cn.soldedor.android.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

class DownloadPackageReceiver extends BroadcastReceiver {
    final DictionaryDownLoadActivity activity;

    DownloadPackageReceiver(DictionaryDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!StringUtil.isEmpty(action) && activity.downloadState != null && activity.dictInfo != null) {
            LogUtil.logInfo("DictionaryDownLoadActivity", "onReceive context = " + context.toString());
            // Any other action matches none of the three branches and is dropped after logging.
            if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                activity.handleInstall(intent);
            } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                activity.handleUninstall(intent);
            } else if (action.equals("cn.soldedor.android.pro.download_apk")) {
                activity.handleDownloadAction(intent);
            }
        }
    }
}
