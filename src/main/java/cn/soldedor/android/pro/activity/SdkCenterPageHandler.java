/*
 * Main-thread handler where message 0 moves the ad pager to the activity's adCount; other message
 * codes are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

class SdkCenterPageHandler extends Handler {
	final SdkDictionaryCenterActivity activity;

	SdkCenterPageHandler(SdkDictionaryCenterActivity sdkcenteractivity) {
		activity = sdkcenteractivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.adPager.setCurrentItem(activity.adCount);
			break;
		default:
			break;
		}
	}
}
