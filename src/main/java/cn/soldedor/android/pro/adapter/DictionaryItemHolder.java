/*
 * Caches the three text views of a dictionary row and the WordDetail last bound to it.
 */
package cn.soldedor.android.pro.adapter;

import android.widget.TextView;

import cn.soldedor.android.pro.dictionary_center.WordDetail;

public class DictionaryItemHolder {
	TextView titleView;
	TextView dateView;
	TextView categoryView;
	
	public WordDetail item;
}
