/*
 * Routes package broadcasts to MineDictsActivity, forwarding each one with its Intent. It handles
 * the system package-added and package-removed actions and two app-specific actions, one for a
 * finished APK download and one for a deleted APK.
 */
package cn.soldedor.android.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.util.StringUtil;

class MineDictsPackageReceiver extends BroadcastReceiver
{
    final MineDictsActivity activity;
    
    MineDictsPackageReceiver(MineDictsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // A null or empty action is dropped before any equals call, so action is never null below.
        if (StringUtil.isEmpty(action))
        {
            return;
        }

        // Actions other than these four are ignored.
        if (action.equals(Intent.ACTION_PACKAGE_ADDED))
        {
            activity.handlePackageAdded(intent);
        }
        else if (action.equals(Intent.ACTION_PACKAGE_REMOVED))
        {
            activity.handlePackageRemoved(intent);
        }
        else if (action.equals("cn.soldedor.android.pro.download_apk"))
        {
            activity.handleDownloadFinished(intent);
        }
        else if (action.equals("cn.soldedor.android.pro.delete_apk"))
        {
            activity.handlePackageDeleted(intent);
        }
    }
}
