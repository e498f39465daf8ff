/*
 * Broadcast receiver that halts the vocabulary player when system dialogs close because of the
 * Home key or the recent-apps key. It closes the popup, stops auto-play, cancels the audio task,
 * stops audio, and resets the mode button to tag 1 with the play image.
 */
package cn.soldedor.android.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.AudioPlayer;

class HomeKeyReceiver extends BroadcastReceiver {

	final VocalbularyPlayActivity activity;

	HomeKeyReceiver(VocalbularyPlayActivity vocalbularyplayactivity) {
		super();
		this.activity = vocalbularyplayactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
			String reason = intent.getStringExtra("reason");
			// Both reasons run the same steps. Any other reason, or any other action, leaves
			// playback untouched.
			if ("homekey".equals(reason)) {
				activity.dismissPopup();
				activity.stopAutoPlay();
				activity.cancelAudioTask();
				AudioPlayer.stop();
				activity.modeButton.setTag(1);
				activity.modeButton
						.setImageResource(R.drawable.state_play_selector);
			} else if ("recentapps".equals(reason)) {
				activity.dismissPopup();
				activity.stopAutoPlay();
				activity.cancelAudioTask();
				AudioPlayer.stop();
				activity.modeButton.setTag(1);
				activity.modeButton
						.setImageResource(R.drawable.state_play_selector);
			}
		}
	}
}
