/*
 * Tracks the word-card animation in the vocabulary player. The activity is busy while the
 * animation runs. At its end the listener updates the counter, speaks the word if that option is
 * on, schedules the next auto-play message and advances the index.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.view.animation.Animation;

class PlayAnimationListener implements Animation.AnimationListener {

	final VocalbularyPlayActivity activity;

	PlayAnimationListener(VocalbularyPlayActivity vocalbularyplayactivity) {
		super();
		this.activity = vocalbularyplayactivity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.busy = false;
		activity.counterView.setText((activity.currentIndex + 1) + "/"
				+ activity.wordCount);
		if (activity.playSoundOnShow
				&& activity.currentCard.soundContainer.getVisibility() == View.VISIBLE) {
			activity.speakWord(activity.currentCard.soundImage);
		}

		if (activity.autoPlay) {
			activity.handler.sendEmptyMessageDelayed(1, activity.getIntervalMillis());
		}

		// The index wraps to 0 after the last word. With 10 words, index 9 shows "10/10" and then
		// becomes 0.
		activity.currentIndex++;
		if (activity.currentIndex >= activity.wordCount) {
			activity.currentIndex = 0;
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		activity.busy = true;
	}
}
