/*
 * Dispatches main-thread messages back to BottomTabActivity: what 0 runs the update check, what 1
 * clears the backPressed flag, and other codes are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

class BottomTabHandler extends Handler {
	final BottomTabActivity activity;

	BottomTabHandler(BottomTabActivity bottomActivity) {
		activity = bottomActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// check for update
		case 0:
			activity.checkUpdate();
			break;
		// reset backPressed
		case 1:
			activity.backPressed = false;
			break;
		default:
			break;
		}
	}
}
