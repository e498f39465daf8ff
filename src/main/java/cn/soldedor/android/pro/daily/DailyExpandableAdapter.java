/*
 * Backs a QQListView with day groups and their task rows. setGroups swaps in a whole new list,
 * notifies observers and asks the list to lay out again. Group and child views reuse convertView
 * when given one and read labels, titles and counts straight from the model. Ids are plain
 * positions.
 */
package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.view.QQListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Day groups of the task manager (the label is HTML) with their task rows (title and unread count).
 * The list's pinned header is drawn from the same group view.
 */
public class DailyExpandableAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final QQListView listView;
	/**
	 * Held by reference, not copied, and it must not be null because every count and lookup reads
	 * it.
	 */
	private List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();

	public DailyExpandableAdapter(Context context, QQListView listView) {
		this.context = context;
		this.listView = listView;
	}

	public void setGroups(List<ExpandableGroup> groups) {
		this.groups = groups;
		notifyDataSetChanged();
		// Called after notifying so the list measures against the new data.
		listView.requestLayout();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<DailyContent> contents = groups.get(groupPosition).getContents();
		// A group whose contents are null has zero children.
		return contents == null ? 0 : contents.size();
	}

	@Override
	public ExpandableGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public DailyContent getChild(int groupPosition, int childPosition) {
		// Valid only for positions below getChildrenCount. It reads contents without a null check.
		return groups.get(groupPosition).getContents().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they move when groups change.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.task_manage_header_view, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.task_group_name);
		// The name is parsed as HTML, so "<b>Today</b>" shows in bold.
		name.setText(Html.fromHtml(getGroup(groupPosition).getName()));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.task_manage_item, null);
		}
		DailyContent content = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.task_item_title)).setText(content.title);
		TextView count = (TextView) convertView.findViewById(R.id.task_item_count);
		count.setText(String.valueOf(content.count));
		// The count badge shows only for positive counts: 3 shows "3", while 0 hides the badge.
		count.setVisibility(content.count > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
