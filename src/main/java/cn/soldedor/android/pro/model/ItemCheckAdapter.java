/*
 * Binds ListItem rows to a checkable layout showing selection, subtitle and a count line,
 * recycling views through CheckHolder tags. The checkbox and the title share one click listener
 * and are tagged with the row position as an Integer.
 */
package cn.soldedor.android.pro.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

import java.util.List;

public class ItemCheckAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private View.OnClickListener clickListener;

	public ItemCheckAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		items = null;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items != null && position < items.size()) {
			CheckHolder holder = null;
			ListItem item = (ListItem)items.get(position);
			// Reuses a recycled view only when it has the check row's root id; otherwise inflates
			// a new row and caches its children.
			if (convertView != null && convertView.getId() == R.id.tableview_item_root_check_view) {
				holder = (CheckHolder)convertView.getTag();
			} else {
				convertView = View.inflate(context, R.layout.tableview_item_check, null);
				holder = new CheckHolder(this);
				holder.checkBox = ((CheckBox)convertView.findViewById(R.id.tableview_item_checkbox));
				holder.titleView = ((TextView)convertView.findViewById(R.id.tableview_item_title));
				holder.subtitleView = ((TextView)convertView.findViewById(R.id.tableview_item_subtitle));
				holder.countView = ((TextView)convertView.findViewById(R.id.tableview_item_count));
				convertView.setTag(holder);
			}

			// getSelected must not be null, since it is unboxed here; ListItem starts it as false.
			holder.checkBox.setChecked(item.getSelected().booleanValue());
			// Tags are set again on every bind because a recycled view may have served another
			// position.
			holder.checkBox.setTag(Integer.valueOf(position));
			holder.checkBox.setOnClickListener(clickListener);
			holder.titleView.setTag(Integer.valueOf(position));
			holder.titleView.setOnClickListener(clickListener);
			holder.subtitleView.setText(item.getSubtitle());
			// Count text is the list-count label followed by the number.
			StringBuilder sBuilder = new StringBuilder(context.getString(R.string.text_vocab_list_count));
			sBuilder.append(item.getCount());
			holder.countView.setText(sBuilder.toString());
		}
		return convertView;
	}
}
