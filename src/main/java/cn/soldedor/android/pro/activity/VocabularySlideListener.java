/*
 * Swaps a card's face halfway through a flip. The first progress report above 0.5 while isFlipping
 * is set clears the flag and hides both views of the front card. It then shows the view opposite
 * to the card's expanded flag and inverts that flag.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.model.FlipListener;

class VocabularySlideListener implements FlipListener {

	final VocalbularyActivity activity;

	VocabularySlideListener(VocalbularyActivity vocalbularyactivity) {
		super();
		this.activity = vocalbularyactivity;
	}

	public void onProgress(float f) {
		if (activity.isFlipping && f > 0.5F) {
			activity.isFlipping = false;

			if (activity.frontCard != null) {
				activity.frontCard.collapsedView.setVisibility(View.GONE);
				activity.frontCard.expandedView.setVisibility(View.GONE);
				if (activity.frontCard.expanded) {
					activity.frontCard.collapsedView.setVisibility(View.VISIBLE);
				} else {
					activity.frontCard.expandedView.setVisibility(View.VISIBLE);
				}
				activity.frontCard.expanded = !activity.frontCard.expanded;
			}
		}
	}
}
