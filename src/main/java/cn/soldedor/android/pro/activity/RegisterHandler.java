/*
 * Main-thread handler for the register screen that copies each what-5 message's text onto the
 * send-captcha button and locks or unlocks its clicks. Other codes are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler {
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			activity.sendCaptchaButton.setText((String) msg.obj);
			// arg1: -1 while counting down, 1 once the countdown is over
			if (msg.arg1 == -1) activity.sendCaptchaButton.setClickable(false);
			else if (msg.arg1 == 1) activity.sendCaptchaButton.setClickable(true);
			break;
		default:
			break;
		}
	}
}
