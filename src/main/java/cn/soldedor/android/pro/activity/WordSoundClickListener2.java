/*
 * Plays the clicked view's sound through the activity's playSound method.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.view.SoundImageView;

class WordSoundClickListener2 implements android.view.View.OnClickListener {

	final WordDetailActivity activity;

	WordSoundClickListener2(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	public void onClick(View view) {
		// A view that is not a SoundImageView throws ClassCastException here.
		activity.playSound((SoundImageView) view);
	}
}
