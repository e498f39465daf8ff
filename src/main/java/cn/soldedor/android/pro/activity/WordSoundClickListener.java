/*
 * Hands the clicked view to the word-detail activity's playSound.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.view.SoundImageView;

class WordSoundClickListener implements android.view.View.OnClickListener {

	final WordDetailActivity activity;

	WordSoundClickListener(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	public void onClick(View view) {
		// The view must be a SoundImageView, or the cast throws ClassCastException.
		activity.playSound((SoundImageView) view);
	}
}
