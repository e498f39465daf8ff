/*
 * Turns horizontal flings on the vocabulary cards into moves to the next or previous word, and
 * single taps into a card flip. The activity keeps two card views, front and back. A move finds
 * the nearest adapter item that is not a detailed row, swaps the two cards and loads that item
 * into the new front card. The old card then slides out while the new one slides in.
 */
package cn.soldedor.android.pro.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.model.ResultItemView;
import cn.soldedor.android.pro.util.AnimationTool;
import cn.soldedor.android.pro.util.LogUtil;

class VocabularyFlingListener extends GestureDetector.SimpleOnGestureListener {

	final VocalbularyActivity activity;

	VocabularyFlingListener(VocalbularyActivity vocalbularyactivity) {
		super();
		this.activity = vocalbularyactivity;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		LogUtil.logInfo("VocalbularyActivity", "onFling()");
		int itemCount, index;
		ResultItem item = null;
		// A left fling needs over 50px of leftward travel and horizontal speed above the vertical speed.
		if (e1.getX() - e2.getX() > 50F && Math.abs(velocityX) > Math.abs(velocityY)) {
			LogUtil.logInfo("VocalbularyActivity", "onFling() --- left");
			if (activity.frontCard == null || activity.backCard == null) {
				return false;
			}

			// Detailed rows are skipped. From position 3, with items 4 and 5 detailed and item 6
			// not, the index stops at 6. If no such row remains before the end, the fling does
			// nothing.
			index = activity.frontCard.position + 1;
			itemCount = activity.wordAdapter.getCount();
			while (index < itemCount) {
				item = (ResultItem) activity.wordAdapter.getItem(index);
				if (item != null && !item.isDetailed())
					break;

				index++;
			}
			// Without this, item would still hold the last detailed row checked when the loop ran
			// off the end.
			if (index >= itemCount) {
				item = null;
			}

			if (item == null) {
				return false;
			}

			// The counter values are read from the outgoing card before the swap so that the
			// incoming card carries them on.
			int currentIndex = activity.frontCard.currentIndex;
			int totalCount = activity.frontCard.totalCount;
			ResultItemView itemView = activity.frontCard;
			activity.frontCard = activity.backCard;
			activity.backCard = itemView;
			activity.frontCard.position = index;
			activity.frontCard.currentIndex = currentIndex + 1;
			activity.frontCard.totalCount = totalCount;
			// currentIndex is capped at totalCount. It advances by one per move, even when rows
			// were skipped.
			if (activity.frontCard.currentIndex > activity.frontCard.totalCount) {
				activity.frontCard.currentIndex = activity.frontCard.totalCount;
			}

			activity.refreshRow(item, activity.frontCard);
			// The old card slides from 0 to minus the screen width while the new one enters from
			// the screen width to 0, so the content moves left.
			TranslateAnimation outAnimation = AnimationTool.createTranslateAnimation(
					(float) 0, (float) -activity.screenWidth, (float) 0,
					(float) 0);
			TranslateAnimation inAnimation = AnimationTool.createTranslateAnimation(
					(float) activity.screenWidth, (float) 0, (float) 0,
					(float) 0);

			activity.frontCard.rootView.setVisibility(View.VISIBLE);
			activity.backCard.rootView.setVisibility(View.GONE);
			activity.frontCard.rootView.startAnimation(inAnimation);
			activity.backCard.rootView.startAnimation(outAnimation);
		} else if (e2.getX() - e1.getX() > 50F
				&& Math.abs(velocityX) > Math.abs(velocityY)) {
			LogUtil.logInfo("VocalbularyActivity", "onFling() --- right");
			if (activity.frontCard == null || activity.backCard == null) {
				return false;
			}

			index = activity.frontCard.position - 1;
			while (index >= 0) {
				item = (ResultItem) activity.wordAdapter.getItem(index);
				if (item != null && !item.isDetailed())
					break;

				index--;
			}
			if (index < 0) {
				item = null;
			}

			if (item == null) {
				return false;
			}

			int currentIndex = activity.frontCard.currentIndex;
			int totalCount = activity.frontCard.totalCount;
			ResultItemView itemView = activity.frontCard;
			activity.frontCard = activity.backCard;
			activity.backCard = itemView;
			activity.frontCard.position = index;
			activity.frontCard.currentIndex = currentIndex - 1;
			activity.frontCard.totalCount = totalCount;
			if (activity.frontCard.currentIndex < 1) {
				activity.frontCard.currentIndex = 1;
			}
			activity.refreshRow(item, activity.frontCard);

			TranslateAnimation outAnimation = AnimationTool.createTranslateAnimation(
					(float) 0, (float) activity.screenWidth, (float) 0,
					(float) 0);
			TranslateAnimation inAnimation = AnimationTool.createTranslateAnimation(
					(float) -activity.screenWidth, (float) 0, (float) 0,
					(float) 0);

			activity.frontCard.rootView.setVisibility(View.VISIBLE);
			activity.backCard.rootView.setVisibility(View.GONE);
			activity.frontCard.rootView.startAnimation(inAnimation);
			activity.backCard.rootView.startAnimation(outAnimation);
		}
		// Returns false in every case, so the fling is never reported as consumed.
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		activity.startFlipAnimation();
		return false;
	}
}
