/*
 * Main-thread handler where message 1 passes the name in obj to recordLookup on the recommendation
 * screen; other codes are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

class SdkRecommendHandler extends Handler {
	final SdkDictionaryRecommendActivity activity;

	SdkRecommendHandler(SdkDictionaryRecommendActivity sdkrecommendactivity) {
		activity = sdkrecommendactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String name = (String) msg.obj;
			activity.recordLookup(name);
		default:
			break;
		}

	}
}
