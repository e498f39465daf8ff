/*
 * Routes clicks inside a vocabulary row. The favorite button toggles a tag filter, and the five
 * rating images set a level from 1 to 5. Collect adds the word found in LocalSearch4's cache,
 * btn_del_word calls openWordDetail, and the sound area plays the word.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.view.SoundImageView;

class VocabularyItemClickListener implements View.OnClickListener {

	final VocalbularyActivity activity;

	VocabularyItemClickListener(VocalbularyActivity vocalbularyactivity) {
		super();
		this.activity = vocalbularyactivity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.btn_favorite:
			activity.toggleTagFilter(v);
			break;
		case R.id.img_dict_fir:
			activity.setRowLevel(v, 1);
			break;
		case R.id.img_dict_sec:
			activity.setRowLevel(v, 2);
			break;
		case R.id.img_dict_third:
			activity.setRowLevel(v, 3);
			break;
		case R.id.img_dict_fourth:
			activity.setRowLevel(v, 4);
			break;
		case R.id.img_dict_fifth:
			activity.setRowLevel(v, 5);
			break;
		case R.id.btn_collect:
			// The button's tag holds the word. When no cached entry is found, nothing is added.
			String word = (String) v.getTag();
			WordDetailInfo item = LocalSearch4.findCachedEntry(word, null);
			if (item != null) {
				activity.addWord(item, true, true);
			}
			break;
		case R.id.btn_del_word:
			activity.openWordDetail(v);
			break;
		case R.id.layout_sound:
			// The sound image is looked up inside the clicked layout.
			SoundImageView view = (SoundImageView) v
					.findViewById(R.id.img_collapsed_sound);
			activity.playSound(view);
			break;
		}
	}
}
