/*
 * Feeds rows of CikuItem objects to a list view and draws each row from the item's state number.
 * setItems replaces the backing list. getView inflates download_item once per new view, caches its
 * children in a ViewHolder kept as the view's tag, and bindViewHolder fills them on every call.
 * The one click listener given at construction is attached to the action area and to the left and
 * right buttons, and each carries the bound item as its tag so the listener can tell which row was
 * pressed. The highlighted row is tracked by the fileName held in selectedKey.
 */
package cn.soldedor.android.pro.download;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
	
	private Context context = null;
	/**
	 * Shared by every row; the adapter only attaches it, so what a click does is decided by the
	 * caller.
	 */
	private OnClickListener clickListener = null;
	
	/**
	 * Raw list of CikuItem, null until setItems is called; elements are cast to CikuItem when
	 * read.
	 */
	private List items = null;
	
	/**
	 * fileName of the highlighted row, or null when no row is selected.
	 */
	private String selectedKey = null;

	public DownloadListAdapter(Context context, OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
	}
	
	/**
	 * Looks up the row's child views once and hooks the shared listener onto the action layout and
	 * the left and right buttons; the hidden button gets no listener here.
	 */
	private ViewHolder createViewHolder(View parent) {
		ViewHolder vh = new ViewHolder(this);
		vh.icon = (ImageView) parent.findViewById(R.id.download_item_icon);
		vh.actionLayout = parent.findViewById(R.id.download_item_action_layout);
		vh.actionLayout.setOnClickListener(clickListener);
		vh.statusIcon = (ImageView) parent.findViewById(R.id.download_item_icon_status);
		vh.statusText = (TextView) parent.findViewById(R.id.download_item_text_status);
		vh.nameText = (TextView) parent.findViewById(R.id.download_item_text_name);
		vh.hintLayout = parent.findViewById(R.id.download_item_hint_layout);
		vh.sizeText = (TextView) parent.findViewById(R.id.download_item_text_size);
		vh.actionText = (TextView) parent.findViewById(R.id.download_item_text_action);
		vh.buttonLayout = parent.findViewById(R.id.download_item_button_layout);
		vh.detailText = (TextView) parent.findViewById(R.id.download_item_text_detail);
		vh.percentText = (TextView) parent.findViewById(R.id.download_item_text_percent);
		vh.progressBar = (ProgressBar) parent.findViewById(R.id.download_item_progressbar);
		vh.versionText = (TextView) parent.findViewById(R.id.download_item_text_version);
		vh.selectedMark = parent.findViewById(R.id.download_item_selected_mark);
		vh.leftButton = (TextView) parent.findViewById(R.id.download_button_left);
		vh.leftButton.setOnClickListener(clickListener);
		vh.rightButton = (TextView) parent.findViewById(R.id.download_button_right);
		vh.rightButton.setOnClickListener(clickListener);
		vh.hiddenButton = (TextView) parent.findViewById(R.id.download_button_hidden);
		return vh;
	}
	
	/**
	 * Fills the common text and progress fields first, then shows or hides the action area, hint,
	 * button row and buttons by item.state, 0 to 5. A recycled view keeps whatever an earlier row
	 * set on any view a branch leaves alone (state 4, for example, sets no status icon or text),
	 * so a new or changed state should set each view it relies on. A state outside 0 to 5 changes
	 * no visibility at all.
	 */
	private void bindViewHolder(ViewHolder vh, CikuItem item) {
		vh.nameText.setText(item.packageName);
		vh.versionText.setText(item.summary);
		vh.sizeText.setText(item.size);
		vh.detailText.setText(item.size);
		vh.percentText.setText(item.progress + "%");
		vh.progressBar.setProgress(item.progress);
		// Tags are reset on every bind, not only at creation, so a recycled button reports the
		// item it now shows rather than the one it was first built for.
		vh.leftButton.setTag(item);
		vh.rightButton.setTag(item);
		vh.hiddenButton.setTag(item);
		vh.hiddenButton.setVisibility(View.GONE);
		switch (item.state) {
			case 0 :
				vh.actionLayout.setVisibility(View.VISIBLE);
				vh.statusIcon.setImageResource(R.drawable.download_item_icon_status_download);
				vh.statusText.setText(R.string.download_item_text_status_download);
				vh.actionText.setText(R.string.download_item_text_do_download);
				vh.actionText.setTextColor(Color.parseColor("#ff7474"));
				vh.hintLayout.setVisibility(View.VISIBLE);
				vh.buttonLayout.setVisibility(View.GONE);
				vh.leftButton.setVisibility(View.GONE);
				break;
			case 1 :
				vh.actionLayout.setVisibility(View.VISIBLE);
				vh.statusIcon.setImageResource(R.drawable.download_item_icon_status_installing);
				vh.statusText.setText(R.string.download_item_text_status_installing);
				vh.hintLayout.setVisibility(View.GONE);
				vh.buttonLayout.setVisibility(View.VISIBLE);
				vh.leftButton.setVisibility(View.GONE);
				vh.rightButton.setVisibility(View.VISIBLE);
				break;
			case 2 :
				vh.actionLayout.setVisibility(View.VISIBLE);
				vh.statusIcon.setImageResource(R.drawable.download_item_icon_status_downloading);
				vh.statusText.setText(R.string.download_item_text_status_downloading);
				vh.hintLayout.setVisibility(View.GONE);
				vh.buttonLayout.setVisibility(View.VISIBLE);
				vh.leftButton.setVisibility(View.GONE);
				vh.rightButton.setVisibility(View.VISIBLE);
				break;
			case 3 :
				vh.actionLayout.setVisibility(View.VISIBLE);
				vh.statusIcon.setImageResource(R.drawable.download_item_icon_status_fail);
				vh.statusText.setText(R.string.download_item_text_status_fail);
				vh.actionText.setText(R.string.download_item_text_do_update);
				vh.actionText.setTextColor(Color.parseColor("#888888"));
				vh.hintLayout.setVisibility(View.VISIBLE);
				vh.buttonLayout.setVisibility(View.GONE);
				vh.leftButton.setVisibility(View.VISIBLE);
				vh.rightButton.setVisibility(View.GONE);
				break;
			case 4 :
				// INVISIBLE rather than GONE hides the action area but keeps its space in the
				// layout.
				vh.actionLayout.setVisibility(View.INVISIBLE);
				vh.actionText.setText(R.string.download_item_text_update_done);
				vh.actionText.setTextColor(Color.parseColor("#888888"));
				vh.hintLayout.setVisibility(View.VISIBLE);
				vh.buttonLayout.setVisibility(View.GONE);
				vh.leftButton.setVisibility(View.VISIBLE);
				vh.rightButton.setVisibility(View.GONE);
				break;
			case 5 :
				vh.actionLayout.setVisibility(View.VISIBLE);
				vh.statusIcon.setImageResource(R.drawable.download_item_icon_status_pause);
				vh.statusText.setText(R.string.download_item_text_status_pause);
				vh.actionText.setText(R.string.download_item_text_update_done);
				vh.actionText.setTextColor(Color.parseColor("#888888"));
				vh.hintLayout.setVisibility(View.VISIBLE);
				vh.buttonLayout.setVisibility(View.GONE);
				vh.leftButton.setVisibility(View.VISIBLE);
				vh.rightButton.setVisibility(View.GONE);
				break;
			default :
				break;
		}
		vh.actionLayout.setTag(item);
		// Matching is by fileName, the same key setSelectedKey stores; the selected row gets the
		// enabled icon and the mark, and every other row gets the disabled icon with the mark
		// hidden.
		if (item.fileName.equals(selectedKey)) {
			vh.icon.setImageResource(R.drawable.download_item_icon_enable);
			vh.selectedMark.setVisibility(View.VISIBLE);
		}
		else {
			vh.icon.setImageResource(R.drawable.download_item_icon_disable);
			vh.selectedMark.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Toggles selection: passing the key already selected clears it, and any other key selects
	 * that row. key must not be null, since equals is called on it. The whole list is redrawn
	 * afterwards.
	 */
	public void setSelectedKey(String key) {
		if (key.equals(this.selectedKey)) {
			this.selectedKey = null;
		}
		else {
			this.selectedKey = key;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the given list itself, not a copy, so later changes to it show only after another
	 * notifyDataSetChanged.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * Linear scan for the first non-null item whose fileName equals id; an empty list or empty id
	 * returns null without scanning.
	 */
	public CikuItem findItemById(String id) {
		if (StringUtil.isListEmpty(items) || StringUtil.isEmpty(id)) {
			return null;
		}
		for (int i=0; i<items.size(); i++) {
			CikuItem item = (CikuItem) items.get(i);
			if (item != null && id.equals(item.fileName)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Same scan as findItemById but on packageName, so with duplicate package names only the first
	 * is found.
	 */
	public CikuItem getItemByPackage(String packageName) {
		if (StringUtil.isListEmpty(items) || StringUtil.isEmpty(packageName)) {
			return null;
		}
		for (int i=0; i<items.size(); i++) {
			CikuItem item = (CikuItem) items.get(i);
			if (item != null && packageName.equals(item.packageName)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		// Reports 0 when StringUtil.isListEmpty says the list is empty, so the view asks for no
		// rows.
		return StringUtil.isListEmpty(items) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return StringUtil.isListEmpty(items) || position >= items.size() 
				? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder vh = null;
		// For a position outside the list nothing is inflated or bound, and convertView is
		// returned as given, possibly null.
		if (!StringUtil.isListEmpty(items) && position < items.size()) {
			if (convertView == null) {
				view = View.inflate(context, R.layout.download_item, null);
				vh = createViewHolder(view);
				view.setTag(vh);
			}
			else {
				// A recycled view was built by this method, so its tag is the ViewHolder set at
				// creation.
				vh = (ViewHolder) convertView.getTag();
			}
			bindViewHolder(vh, (CikuItem) items.get(position));
		}
		return view;
	}

}
