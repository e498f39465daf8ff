/*
 * Background countdown that drives the resend-captcha button: once a second it posts a what-5
 * message, and RegisterHandler's case 5 applies it to the button.
 */
package cn.soldedor.android.pro.activity;

import android.os.Message;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.LogUtil;

class RegisterCountdownTask implements Runnable {
	private int secondsLeft;
	final RegisterActivity activity;

	RegisterCountdownTask(RegisterActivity registerActivity) {
		activity = registerActivity;
		secondsLeft = 60;
	}

	@Override
	public void run() {
		try {
			while (secondsLeft >= 0) {
				Message msg = new Message();
				msg.what = 5;
				// Sends 60 down to 1 with arg1 -1; after that, or at once if requestCancelled is
				// set, it sends one resend message with arg1 1 and ends the loop.
				if (secondsLeft > 0 && !activity.requestCancelled) {
					msg.arg1 = -1;
					msg.obj = secondsLeft + activity.getString(R.string.send_captcha_without_number);
					secondsLeft--;
				} else {
					msg.arg1 = 1;
					msg.obj = activity.getString(R.string.resend_captcha);
					secondsLeft = -1;
				}
				activity.handler.sendMessage(msg);
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			LogUtil.logException("RegisterActivity", e);
		}
	}
}
