/*
 * Lists ListItem rows with a single-choice check mark and an optional marked label. setItems moves
 * the item whose group equals the default category id to the front and resets the selection to 0.
 * When a keyword is set, it also loads markedMap from ScbDao, so setKeyword must come before
 * setItems to take effect. getView shows the checked drawable on selectedIndex and the marked
 * label when showMarks is on and markedMap has an entry for the item's group.
 */
package cn.soldedor.android.pro.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class WordListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private HashMap markedMap = null;
	private boolean showMarks;
	private String keyword;
	/**
	 * Stays -1 until setItems receives a non-empty list; getSelectedItem indexes with this value,
	 * so it must be a valid position.
	 */
	private int selectedIndex = -1;

	public WordListAdapter(Context context) {
		this.context = context;
		this.items = null;
		this.keyword = null;
		this.showMarks = false;
	}

	public ListItem getSelectedItem() {
		return items != null && items.size() > 0 ? (ListItem) items
				.get(selectedIndex) : null;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Reorders the caller's own list in place and moves only the first match; with default id 7
	 * and groups [3, 7, 9], the list becomes [7, 3, 9]. A null or empty list leaves selectedIndex
	 * and markedMap unchanged.
	 */
	public void setItems(List listItems) {
		if (listItems != null && listItems.size() > 0) {
			int defaultCategory = PreferenceStore.getInstance()
					.getDefaultCategoryIdNew();
			// move the default category to the top
			for (int i = 0; i < listItems.size(); i++) {
				ListItem li = (ListItem) listItems.get(i);
				if (defaultCategory == li.getGroup()) {
					listItems.remove(i);
					listItems.add(0, li);
					break;
				}
			}

			selectedIndex = 0;
			if (!StringUtil.isEmpty(keyword)) {
				markedMap = ScbDao.loadCategoryNameMap(keyword);
			}
		}
		this.items = listItems;
		notifyDataSetChanged();
	}

	public void setShowMarks(boolean showMarks) {
		this.showMarks = showMarks;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int location) {
		// Out of range, a new Object is returned instead of null.
		return items != null && location < items.size() ? items.get(location)
				: new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items != null && position < items.size()) {
			ListItem item = (ListItem) items.get(position);

			WordListViewHolder holder = null;
			if (convertView == null) {
				holder = new WordListViewHolder(this);
				convertView = View.inflate(context, R.layout.word_list_item,
						null);

				holder.wordText = (TextView) convertView
						.findViewById(R.id.word_text);
				holder.markedText = (TextView) convertView
						.findViewById(R.id.word_marked);
				holder.markIcon = (ImageView) convertView
						.findViewById(R.id.word_mark);

				convertView.setTag(holder);
			} else {
				holder = (WordListViewHolder) convertView.getTag();
			}

			// Both branches set a background because a recycled row keeps the previous row's mark.
			if (selectedIndex == position) {
				holder.markIcon
						.setBackgroundResource(R.drawable.btn_check_buttonless_on);
			} else {
				holder.markIcon
						.setBackgroundResource(R.drawable.btn_check_buttonless_off);
			}

			holder.wordText.setText(item.getSubtitle());
			holder.markedText.setVisibility(View.GONE);
			if (showMarks && markedMap != null && markedMap.get(item.getGroup()) != null) {
				holder.markedText.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}
}
