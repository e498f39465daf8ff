/*
 * Holds the title and image views found in one inflated cover row, so DailyCoverAdapter can reuse
 * them instead of looking them up again.
 */
package cn.soldedor.android.pro.daily;

import android.widget.ImageView;
import android.widget.TextView;

class CoverViewHolder{
	TextView titleView;
	ImageView imageView;
	
	final DailyCoverAdapter adapter;

	CoverViewHolder(DailyCoverAdapter adapter) {
	  this.adapter = adapter;
	 }

}
