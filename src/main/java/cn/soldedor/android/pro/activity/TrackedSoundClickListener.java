/*
 * Records the event "a11" through StatisticsUtil and then plays the clicked view's sound; the view
 * must be a SoundImageView.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.view.SoundImageView;

class TrackedSoundClickListener implements android.view.View.OnClickListener {

	final WordDetailActivity activity;

	TrackedSoundClickListener(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	public void onClick(View view) {
		// The event is recorded before playback, so it is counted even if playSound fails.
		StatisticsUtil.getInstance().trackEvent("a11");
		activity.playSound((SoundImageView) view);
	}
}
