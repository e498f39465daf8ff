/*
 * Toggles the selected word-list row. A tap on a non-detailed row stores its position in
 * state.mode, a second tap on the same row sets -1, and the adapter is told to redraw. Detailed
 * rows ignore taps.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.model.ResultItem;

class VocabularyListItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final VocalbularyActivity activity;

	VocabularyListItemClickListener(VocalbularyActivity vocalbularyactivity) {
		super();
		this.activity = vocalbularyactivity;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		ResultItem item = (ResultItem) activity.wordAdapter.getItem(i);
		if (!item.isDetailed()) {
			if (i == activity.state.mode) {
				activity.state.mode = -1;
			} else {
				activity.state.mode = i;
			}

			activity.wordAdapter.notifyDataSetChanged();
		}
	}
}
