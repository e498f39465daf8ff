/*
 * Applies the vocabulary player's popup options. Each button sets a play mode or an interval in
 * milliseconds, or toggles auto-play or sound on show. The choice is saved to PreferenceStore, and
 * then the popup is refreshed so its controls match.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.settings.PreferenceStore;

class PlayClickListener implements View.OnClickListener {

	final VocalbularyPlayActivity activity;

	PlayClickListener(VocalbularyPlayActivity vocalbularyplayactivity) {
		super();
		this.activity = vocalbularyplayactivity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_mode_sequencial:
			activity.playMode = 1;
			PreferenceStore.getInstance().setScbPlayMode(1);
			break;
		case R.id.play_mode_shuffle:
			activity.playMode = 2;
			PreferenceStore.getInstance().setScbPlayMode(2);
			break;
		case R.id.play_interval_fast:
			// The fast, medium and slow gaps are 3, 5 and 10 seconds. The same value goes into
			// activity.intervalMode and into the saved gap.
			activity.intervalMode = 3000;
			PreferenceStore.getInstance().setScbPlayGap(3000);
			break;
		case R.id.play_interval_medium:
			activity.intervalMode = 5000;
			PreferenceStore.getInstance().setScbPlayGap(5000);
			break;
		case R.id.play_interval_slow:
			activity.intervalMode = 10000;
			PreferenceStore.getInstance().setScbPlayGap(10000);
			break;
		case R.id.play_auto:
			activity.autoPlay = !activity.autoPlay;
			PreferenceStore.getInstance().setScbPlayDelayDefault(activity.autoPlay);
			break;
		case R.id.play_sound:
			activity.playSoundOnShow = !activity.playSoundOnShow;
			PreferenceStore.getInstance().setScbPlayAutoSound(activity.playSoundOnShow);
			break;
		}

		// The refresh is skipped when no popup object exists.
		if (activity.popup != null) {
			activity.popup.refreshState();
		}
	}
}
