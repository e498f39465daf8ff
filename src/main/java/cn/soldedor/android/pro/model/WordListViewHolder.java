/*
 * Caches the three views of one word_list_item row for WordListAdapter's recycled views.
 */
package cn.soldedor.android.pro.model;

import android.widget.ImageView;
import android.widget.TextView;

public class WordListViewHolder {
	final WordListAdapter adapter;
	public TextView wordText;
	public TextView markedText;
	public ImageView markIcon;

	public WordListViewHolder(WordListAdapter adapter) {
		this.adapter = adapter;
	}
}
