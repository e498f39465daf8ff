/*
 * Caches the checkbox and three text views of one checkable list row, with the adapter that
 * created it, for reuse through the row's tag.
 */
package cn.soldedor.android.pro.model;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckHolder {
	public CheckBox checkBox;
	public TextView titleView;

	public TextView subtitleView;

	public TextView countView;
	final ItemCheckAdapter adapter;

	public CheckHolder(ItemCheckAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
