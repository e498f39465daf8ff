/*
 * Holds the three text views of one inflated word row, so WordListAdapter can rebind them without
 * looking them up again.
 */
package cn.soldedor.android.pro.daily;

import android.widget.TextView;

public class WordViewHolder {
	
	public TextView wordView;
	public TextView phoneticView;
	public TextView meaningView;
	
	final WordListAdapter adapter;

  public WordViewHolder(WordListAdapter adapter) {
  	this.adapter = adapter;
  }

}
