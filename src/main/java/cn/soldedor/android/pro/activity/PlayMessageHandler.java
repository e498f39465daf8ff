/*
 * Dispatches player messages: 0 shows the next word, 1 makes the current card's view visible if a
 * card exists, and 2 starts auto-play. Any other code is ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayMessageHandler extends Handler {

	final VocalbularyPlayActivity activity;

	PlayMessageHandler(VocalbularyPlayActivity vocalbularyplayactivity) {
		super();
		this.activity = vocalbularyplayactivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 1:
			if (activity.currentCard != null) {
				activity.currentCard.itemView.setVisibility(View.VISIBLE);
			}
			break;
		case 0:
			activity.showNextWord();
			break;
		case 2:
			activity.startAutoPlay();
			break;
		}
	}
}
