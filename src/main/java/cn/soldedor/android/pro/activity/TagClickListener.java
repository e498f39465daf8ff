/*
 * Adds the word described by the WordDetailInfo tag of a clicked image. Views without a tag do
 * nothing.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.ImageView;

import cn.soldedor.android.pro.dictionary.WordDetailInfo;

class TagClickListener implements android.view.View.OnClickListener {

	final WordDetailActivity activity;

	TagClickListener(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	public void onClick(View view) {
		WordDetailInfo worddetailinfo = (WordDetailInfo) view.getTag();
		if (null != worddetailinfo) {
			// The clicked view is stored as headerImage before addWord runs, so it must be an
			// ImageView. addWord is called with both flags true.
			activity.headerImage = (ImageView) view;
			activity.addWord(worddetailinfo, true, true);
		}
	}
}
