/*
 * Receives package broadcasts for the center activity and routes each one by its action to one of
 * four handler methods. Two are the system install and uninstall actions, and two are app-specific
 * download and delete actions. An action that matches none of these is ignored.
 */
package cn.soldedor.android.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.util.StringUtil;

class CenterPackageReceiver extends BroadcastReceiver {
    
    final DictionaryCenterActivity activity;
    
    CenterPackageReceiver(DictionaryCenterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 判断如果不是空，分别处理Intent.ACTION_PACKAGE_ADDED（应用程序安装）和Intent.ACTION_PACKAGE_REMOVED（应用程序卸载）
        if (!StringUtil.isEmpty(action)) {
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                activity.handlePackageAdded(intent);
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                activity.handlePackageRemoved(intent);
            } else if (action.equals("cn.soldedor.android.pro.download_apk")) {
                activity.handlePackageDownloaded(intent);
            } else if (action.equals("cn.soldedor.android.pro.delete_apk")) {
                activity.handlePackageDeleted(intent);
            }
        }
    }
}
