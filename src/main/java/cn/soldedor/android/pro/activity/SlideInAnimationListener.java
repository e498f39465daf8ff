/*
 * Shows the owning VocalbularyActivity's cards view once a slide-in animation ends, and ignores
 * the start and repeat events.
 */
package cn.soldedor.android.pro.activity;

import android.view.animation.Animation;

class SlideInAnimationListener implements Animation.AnimationListener {

	final VocalbularyActivity activity;

	SlideInAnimationListener(VocalbularyActivity activity) {
		super();
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		// Runs only after the animation has finished.
		activity.showCardsView();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
