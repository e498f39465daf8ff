/*
 * Holds the child views of one category_item_view row, found once when the row is inflated and
 * then reused through the view's tag so CategoryAdapter.getView skips repeated lookups; it also
 * keeps the adapter that created it.
 */
package cn.soldedor.android.pro.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.view.CategoryImageView;

class CategoryHolder {
	public View rowView;

	public ImageView iconView;

	public TextView titleView;

	public View footerView;

	public CategoryImageView categoryImage;

	public TextView countView;

	public TextView subtitleView;

	public TextView detailView;
	public TextView statusView;
	public View bottomLine;
	final CategoryAdapter adapter;

	CategoryHolder(CategoryAdapter categoryAdapter) {
		super();
		adapter = categoryAdapter;
	}
}
