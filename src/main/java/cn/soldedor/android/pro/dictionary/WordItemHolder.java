/*
 * Holds the header, arrow, title, subtitle and body views of one list row, together with the
 * WordListAdapter passed to its constructor.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class WordItemHolder
{
    public View headerView;
    public ImageView arrowView;
    public TextView titleView;
    public TextView subtitleView;
    public View bodyView;
    final WordListAdapter owner;
    
    public WordItemHolder(WordListAdapter owner) {
        this.owner = owner;
    }
}
