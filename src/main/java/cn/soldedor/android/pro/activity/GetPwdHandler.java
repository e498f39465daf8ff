/*
 * Updates the activity's captcha button from message 0. The message's obj holds the new label
 * text, and arg1 sets clickability: -1 disables the button and 1 enables it.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

class GetPwdHandler extends Handler {
    final GetPwdActivity activity;

    GetPwdHandler(GetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.captchaButton.setText((String) msg.obj);
                // Any other arg1, such as 0, changes only the text and leaves clickability as it
                // was.
                if (msg.arg1 == -1) {
                    activity.captchaButton.setClickable(false);
                } else if (msg.arg1 == 1) {
                    activity.captchaButton.setClickable(true);
                }
            default:
        }
    }
}
