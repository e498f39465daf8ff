/*
 * Calls MemoWordActivity's showCardView when the animation it listens to ends. Start and repeat
 * events are ignored, so the card appears only after the final run.
 */
package cn.soldedor.android.pro.activity;

import android.view.animation.Animation;

class ReverseAnimationListener implements Animation.AnimationListener {

	final MemoWordActivity activity;

	ReverseAnimationListener(MemoWordActivity activity) {
		super();
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.showCardView();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
