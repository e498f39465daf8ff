/*
 * Handles taps in the search results list, and ignores detailed rows. When state.starred is set,
 * the tapped entry becomes the front card's word and search mode is exited. Otherwise the row's
 * position is toggled in state.mode, with -1 for none.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.model.ResultItem;

class VocabularyPagerItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final VocalbularyActivity activity;

	VocabularyPagerItemClickListener(VocalbularyActivity vocalbularyactivity) {
		super();
		this.activity = vocalbularyactivity;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		ResultItem item = (ResultItem) activity.searchAdapter.getItem(i);
		if (!item.isDetailed()) {
			if (activity.state.starred) {
				activity.frontCard.currentWord = item.getEntry();
				activity.exitSearchMode(true);
			} else {
				if (i == activity.state.mode) {
					activity.state.mode = -1;
				} else {
					activity.state.mode = i;
				}

				activity.searchAdapter.notifyDataSetChanged();
			}
		}
	}
}
