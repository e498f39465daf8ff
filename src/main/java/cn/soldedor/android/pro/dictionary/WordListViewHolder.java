/*
 * Caches the title, subtitle and detail text views of one word-list row, with the adapter that
 * created it.
 */
package cn.soldedor.android.pro.dictionary;

import android.widget.TextView;

public class WordListViewHolder {

    final WordListAdapter2 owner;

    public WordListViewHolder(WordListAdapter2 adapter)  {
        this.owner = adapter;
    }

    public TextView titleView = null;
    public TextView subtitleView = null;
    public TextView detailView = null;

}
