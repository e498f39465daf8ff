/*
 * Waits for a vocabulary animation to finish and then has the activity toggle its card mode. Start
 * and repeat events are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.view.animation.Animation;

class VocabularyAnimationListener implements Animation.AnimationListener {

	final VocalbularyActivity activity;

	VocabularyAnimationListener(VocalbularyActivity vocalbularyactivity) {
		super();
		this.activity = vocalbularyactivity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.toggleCardMode();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
