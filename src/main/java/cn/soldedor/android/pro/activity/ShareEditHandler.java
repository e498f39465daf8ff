/*
 * Shows share-screen feedback on the handler's thread. Message 1 shows a fixed string-resource
 * toast. Message 2 hides the status view and shows the text carried in obj.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.util.UiHelper;

/**
 * Handler for ShareEditActivity UI messages.
 */
class ShareEditHandler extends Handler {
    final ShareEditActivity activity;

    ShareEditHandler(ShareEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                UiHelper.getInstance().showToast(activity, 2131296669, 1000);
                break;
            case 2:
                activity.hideStatus();
                // obj must be a String; ShareRequestListener sends message 2 with the text it
                // composed.
                UiHelper.getInstance().showToast(activity, (String) msg.obj, 1000);
                break;
            default:
                break;
        }
    }
}
