/*
 * Routes sound clicks by the clicked view's Integer tag. Tag 1 marks a WordClickTextView, whose
 * index, word and reading are copied into a new SoundImageView that is then played. Tags 2 and 3
 * mark a SoundImageView, which is played directly. A null tag or any other value does nothing.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.dictionary.WordClickTextView;
import cn.soldedor.android.pro.view.SoundImageView;

class WordClickDispatcher implements android.view.View.OnClickListener {

	final WordDetailActivity activity;

	WordClickDispatcher(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	public void onClick(View view) {
		Object obj = view.getTag();
		if (null != obj) {
			int i = ((Integer) obj).intValue();
			if (i == 1) {
				WordClickTextView wordclicktextview = (WordClickTextView) view;
				// Index 0 means there is nothing to play.
				if (wordclicktextview.getIndex() != 0) {
					SoundImageView soundimageview = new SoundImageView(
							activity);
					soundimageview.a(wordclicktextview.getIndex());
					soundimageview.a(wordclicktextview.getWord());
					soundimageview.b(wordclicktextview.getReading());
					// The index is reset to 0 after being read, so further clicks on this text do
					// nothing until the index is set again.
					wordclicktextview.setIndex(0);
					activity.playSound(soundimageview);
				}
			} else if (i == 2) {
				SoundImageView soundImageView = (SoundImageView) view;
				activity.playSound(soundImageView);
			} else if (i == 3) {
				SoundImageView soundImageView = (SoundImageView) view;
				activity.playSound(soundImageView);
			}
		}
	}
}
