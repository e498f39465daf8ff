/*
 * Runs on the handler's thread and passes message code 5 to the activity's banner display as two
 * flags; every other code is ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 墨词界面Handler
 */
class MemoHandler extends Handler {

    final MemoActivity activity;

    MemoHandler(MemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 切换进度条
            case 5:
                // Only an argument equal to exactly 1 counts as true; 0 and every other value
                // count as false.
                boolean show = (msg.arg1 == 1);
                boolean cancel = (msg.arg2 == 1);
                activity.showBanner(show, cancel);
                break;

            default:
                break;
        }
    }
}
