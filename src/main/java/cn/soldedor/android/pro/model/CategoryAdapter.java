/*
 * Binds a list of ListItem rows to one shared layout, category_item_view, whose parts are switched
 * on or off by each item's view type: a loading line, a category card with default marker, badge
 * and count, or a single title row for the suggestion header, add, search and empty tips. Views
 * are recycled through a CategoryHolder kept as the root's tag. The click listener goes only on
 * category images, and each image is given its category id through setCategoryId.
 */
package cn.soldedor.android.pro.model;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.view.CategoryImageView;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list of ListItem objects; null until setItems is called and then counted as empty.
	 */
	private List items;
	private View.OnClickListener clickListener;

	public CategoryAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		this.items = null;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
		// Changes made to the list obtained from getItems are not shown until the data set is
		// notified again.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end or when no list is set.
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items != null && position < items.size()) {
			CategoryHolder holder = null;
			ListItem item = (ListItem)items.get(position);
			// Reuses a recycled view only if it carries the root id checked here; otherwise
			// inflates a new row and caches its children in a holder.
			if (convertView != null && convertView.getId() == R.id.category_item_view_root) {
				holder = (CategoryHolder)convertView.getTag();
			} else {
				convertView = View.inflate(context, R.layout.category_item_view, null);
				holder = new CategoryHolder(this);
				holder.rowView = (View)convertView.findViewById(R.id.category_item_row);
				holder.iconView = (ImageView)convertView.findViewById(R.id.category_item_icon);
				holder.titleView = (TextView)convertView.findViewById(R.id.category_item_title);
				holder.footerView = (View)convertView.findViewById(R.id.category_item_footer);
				holder.categoryImage = ((CategoryImageView)convertView.findViewById(R.id.category_item_image));
				holder.countView = ((TextView)convertView.findViewById(R.id.category_item_count));
				holder.subtitleView = ((TextView)convertView.findViewById(R.id.category_item_subtitle));
				holder.detailView = ((TextView)convertView.findViewById(R.id.category_item_detail));
				holder.statusView = ((TextView)convertView.findViewById(R.id.category_item_status));
				holder.bottomLine = (View)convertView.findViewById(R.id.category_bottom_line);
				convertView.setTag(holder);
			}

			// Every branch sets row, footer and status visibility, and the row-based branches also
			// set icon, title style and row height, so what a recycled view last showed for
			// another type does not carry into the visible parts.
			switch (item.getViewType()) {
			case 5:
				holder.rowView.setVisibility(View.GONE);
				holder.footerView.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setText(R.string.text_category_tip_loading);
				holder.bottomLine.setVisibility(View.GONE);
				convertView.setBackgroundResource(R.color.bg_list_loading);
				break;
			case 0:
				LinearLayout.LayoutParams params;
				holder.rowView.setVisibility(View.GONE);
				holder.footerView.setVisibility(View.VISIBLE);
				holder.statusView.setVisibility(View.GONE);
				// The card counts as default when its group equals the stored default category id,
				// which switches both the image and its checked state.
				if (PreferenceStore.getInstance().getDefaultCategoryIdNew() == item.getGroup()) {
					holder.categoryImage.setImageResource(R.drawable.category_default_big);
					holder.categoryImage.setChecked(true);
				} else {
					holder.categoryImage.setImageResource(R.drawable.category_big_default);
					holder.categoryImage.setChecked(false);
				}
				holder.categoryImage.setOnClickListener(clickListener);
				holder.categoryImage.setCategoryId(item.getGroup());
				// Badges above 9 show the letter n instead of digits, e.g. 12 shows n and 3 shows
				// 3; 0 or less hides the count.
				if (item.getBadge() > 0) {
					if (item.getBadge() > 9)
						holder.countView.setText("n");
					else {
						holder.countView.setText(new StringBuilder().append(item.getBadge()).toString());
					}
					holder.countView.setVisibility(View.VISIBLE);
				} else {
					holder.countView.setVisibility(View.GONE);
				}
				holder.subtitleView.setText(item.getSubtitle());
				// Detail reads the list-count label followed by the item count, e.g. the label
				// then 25.
				holder.detailView.setText(new StringBuilder().append(context.getString(R.string.text_vocab_list_count)).append(item.getCount()).toString());

				holder.bottomLine.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.color.white);
				break;
			case 2:
				holder.rowView.setVisibility(View.VISIBLE);
				holder.footerView.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.GONE);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(R.string.text_category_group_suggestion);
				holder.titleView.setTextColor(Color.parseColor("#b2b2b2"));
				holder.titleView.setGravity(Gravity.BOTTOM);
				// Bottom padding lifts the bottom-aligned suggestion title off the edge of the
				// shorter row.
				holder.titleView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.category_item_title_padding_bottom));
				holder.bottomLine.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.color.white);
				// Row height is set per type because a recycled row can come from a branch with a
				// different height.
				params = (LinearLayout.LayoutParams)holder.rowView.getLayoutParams();
				params.height = context.getResources().getDimensionPixelSize(R.dimen.category_item_row_height_minor);
				holder.rowView.setLayoutParams(params);
				break;
			case 4:
				holder.rowView.setVisibility(View.VISIBLE);
				holder.footerView.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(R.drawable.category_add_1);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(R.string.text_category_hint_add);
				holder.titleView.setTextColor(Color.parseColor("#000000"));
				holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
				holder.titleView.setPadding(0, 0, 0, 0);
				holder.bottomLine.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.color.white);
				params = (LinearLayout.LayoutParams)holder.rowView.getLayoutParams();
				params.height = context.getResources().getDimensionPixelSize(R.dimen.category_item_row_height_major);
				holder.rowView.setLayoutParams(params);
				break;
			case 3:
				holder.rowView.setVisibility(View.VISIBLE);
				holder.footerView.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.GONE);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(R.string.no_category_tip);
				holder.titleView.setTextColor(Color.parseColor("#b2b2b2"));
				holder.titleView.setGravity(Gravity.CENTER);
				holder.titleView.setPadding(0, 0, 0, 0);
				holder.bottomLine.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.color.white);
				params = (LinearLayout.LayoutParams)holder.rowView.getLayoutParams();
				params.height = context.getResources().getDimensionPixelSize(R.dimen.category_item_row_height_major);
				holder.rowView.setLayoutParams(params);
				break;
			case 1:
				holder.rowView.setVisibility(View.VISIBLE);
				holder.footerView.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(R.drawable.category_show_search);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(R.string.text_category_hint_search);
				holder.titleView.setTextColor(Color.parseColor("#01b1af"));
				holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
				holder.titleView.setPadding(0, 0, 0, 0);
				holder.bottomLine.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.color.white);
				params = (LinearLayout.LayoutParams)holder.rowView.getLayoutParams();
				params.height = context.getResources().getDimensionPixelSize(R.dimen.category_item_row_height_major);
				holder.rowView.setLayoutParams(params);
			}
		}
		// When there is no item for the position, convertView is returned as passed in.
		return convertView;
	}
}
