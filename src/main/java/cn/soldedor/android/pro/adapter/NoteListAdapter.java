/*
 * Renders a feedback conversation of Message2 items. Every row shows the message date, taken from
 * its time in seconds. The text sits in the left panel for type 1 and in the right panel for any
 * other type. Items can be replaced with setItems or appended one at a time with addItem, and each
 * refreshes the list. isEnabled returns false for every position, so rows are not clickable, and
 * rows reuse their views through a NoteViewHolder kept in the tag.
 */
package cn.soldedor.android.pro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.message.Message2;
import cn.soldedor.android.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteListAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private List items = null;

	public NoteListAdapter(Context context) {
		super();

		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public boolean addItem(Message2 item) {
		// Returns true only when a non-null item was appended. A null item leaves the list
		// unchanged, although an empty list is still created if none existed.
		boolean update = false;
		
		if (this.items == null) {
			// Creating the list lazily lets addItem work before setItems has ever been called.
			this.items = new ArrayList();
		}
		
		if (item != null) {
			this.items.add(item);
			notifyDataSetChanged();
			
			update = true;
		}
		
		return update;
	}
	
	@Override
	public int getCount() {
		return (this.items != null) ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ((this.items != null) && (this.items.size() > 0)) ? this.items.get(position) : new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteViewHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.feedback_log_item, null);

			holder = new NoteViewHolder();

			holder.dateView = (TextView) convertView.findViewById(R.id.feedback_log_item_date);
			holder.leftPanel = convertView.findViewById(R.id.feedback_log_subpanel_left);
			holder.rightPanel = convertView.findViewById(R.id.feedback_log_subpanel_right);

			convertView.setTag(holder);
		} else {
			holder = (NoteViewHolder) convertView.getTag();
		}

		Message2 item = (Message2) this.items.get(position);
		
		// The time is in seconds and is multiplied by 1000 for TimeUtil.formatDate, so 1,500
		// becomes 1,500,000 ms.
		long timeStr = item.getTime() * 1000L;
		String dateStr = TimeUtil.formatDate(timeStr, "yyyy-MM-dd");

		holder.dateView.setText(dateStr);
		
		int type = item.getType();
		holder.leftPanel.setVisibility(View.VISIBLE);
		holder.rightPanel.setVisibility(View.VISIBLE);
		
		View subPanel = holder.leftPanel;
		// type 1 is shown in the left panel, every other type in the right one
		if (1 == type) {
			holder.leftPanel.setVisibility(View.VISIBLE);
			holder.rightPanel.setVisibility(View.GONE);
			
			subPanel = holder.leftPanel;
			TextView title = (TextView) subPanel.findViewById(R.id.feedback_log_item_text);
			String content = item.getContent();
			// Text is set only when content is non-empty; otherwise the view keeps whatever text
			// it already had.
			if (!TextUtils.isEmpty(content)) {
				title.setText(content);
			}
			// Type 1 returns here, so the right-panel text below is set only for other types.
			return convertView;
		} else {
			holder.leftPanel.setVisibility(View.GONE);
			holder.rightPanel.setVisibility(View.VISIBLE);
			
			subPanel = holder.rightPanel;
		}
		
		// The right panel uses its own text id, distinct from the left panel's.
		TextView title = (TextView) subPanel.findViewById(R.id.feedback_log_item_text_right);
		
		String content = item.getContent();
		if (!TextUtils.isEmpty(content)) {
			title.setText(content);
		}
		
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes all rows unselectable and unclickable.
		return false;
	}
}
