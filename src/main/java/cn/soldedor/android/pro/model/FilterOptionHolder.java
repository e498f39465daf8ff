/*
 * Holds one sort option's group number, selected flag and check icon for FilterPopupWindow.
 */
package cn.soldedor.android.pro.model;

import android.widget.ImageView;

public class FilterOptionHolder {
	final FilterPopupWindow popup;
	public int type;
	public boolean selected;
	public ImageView icon;

	public FilterOptionHolder(FilterPopupWindow popup) {
		this.popup = popup;
	}
}
