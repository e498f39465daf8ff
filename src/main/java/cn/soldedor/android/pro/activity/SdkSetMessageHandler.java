/*
 * Carries out work that background code posts to the looper this handler is bound to. Message 0
 * moves the ad pager to the index AutoPageScrollTask left in retryCount. Message 1 launches the
 * provider whose package name is in obj.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for SdkDictionarySetActivity UI messages.
 * Handles page switching and launching by package name.
 */
class SdkSetMessageHandler extends Handler {
    final SdkDictionarySetActivity activity;

    SdkSetMessageHandler(SdkDictionarySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                activity.adPager.setCurrentItem(activity.retryCount);
            }
            break;
            case 1: {
                // obj must be a String; any other type throws ClassCastException.
                String packageName = (String) msg.obj;
                activity.launchProvider(packageName);
            }
            break;
            default:
                break;
        }
    }
}
