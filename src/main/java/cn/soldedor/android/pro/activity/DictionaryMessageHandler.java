/*
 * Receives messages from worker threads and calls the matching method on the dictionary activity
 * for codes 1 to 8; unknown codes are ignored. Any exception thrown by those methods is logged and
 * swallowed. This keeps it from propagating out of handleMessage and stopping the UI thread's
 * message loop.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.util.LogUtil;

class DictionaryMessageHandler extends Handler {
    
    final DictionaryActivity activity;

    DictionaryMessageHandler(DictionaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    activity.loadComplete1(msg);
                    break;
                case 2:
                    activity.loadComplete2(msg);
                    break;
                case 3:
                    activity.displayPopup(msg);
                    break;
                case 4:
                    activity.searchWithNet(msg);
                    break;
                case 5:
                    activity.displaySuggestList(msg);
                    break;
                case 6:
                    activity.updatePagerLayout();
                    break;
                case 7:
                    activity.showTranslationDialog(msg);
                    break;
                case 8:
                    // Code 8 does nothing while the detail parent view is null.
                    if (activity.detailParentView != null) {
                        activity.detailParentView.startMagnifier();
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.logException("DictionaryActivity", e);
        }
    }
}
