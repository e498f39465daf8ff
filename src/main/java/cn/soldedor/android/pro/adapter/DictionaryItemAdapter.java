/*
 * Backs a list of WordDetail entries. Each row shows the title, the date the word was added
 * (formatted from its timestamp in seconds) and a category label chosen from its count. setItems
 * replaces the whole list and refreshes the view, and a null list gives an empty view. Rows reuse
 * their inflated layout through a DictionaryItemHolder stored in the view's tag.
 */
package cn.soldedor.android.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.util.TimeUtil;

import java.util.List;

public class DictionaryItemAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private List items = null;

	public DictionaryItemAdapter(Context context) {
		super();

		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (this.items != null) ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no items, an empty placeholder Object is returned instead of reading the list.
		return ((this.items != null) && (this.items.size() > 0)) ? this.items.get(position) : new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DictionaryItemHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.dictionary_item_holder, null);

			holder = new DictionaryItemHolder();

			holder.titleView = (TextView) convertView.findViewById(R.id.dictionary_item_title);
			holder.dateView = (TextView) convertView.findViewById(R.id.dictionary_item_date);
			holder.categoryView = (TextView) convertView.findViewById(R.id.dictionary_item_category);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the findViewById lookups above run
			// only once per inflated view.
			holder = (DictionaryItemHolder) convertView.getTag();
		}

		WordDetail item = (WordDetail) items.get(position);
		// The holder keeps the bound WordDetail so the row's item can be read back from the view's
		// tag.
		holder.item = item;

		holder.titleView.setText(item.getTitle());

		// The timestamp is in seconds, so 1,000 becomes 1,000,000 ms before it is formatted as
		// yyyy-MM-dd.
		long timeStr = item.getTimestamp() * 1000L;
		String dateStr = TimeUtil.formatDate(timeStr, "yyyy-MM-dd");

		holder.dateView.setText(this.context.getString(R.string.vocabulary_increase_date, dateStr));

		int label = item.getCount();
		// A count of 3 shows the memorized label and 4 shows the review label; any other value,
		// such as 0, shows the undefined label.
		if (3 == label) {
			holder.categoryView.setText(R.string.vocabulary_memorized_label);
		} else if (4 == label) {
			holder.categoryView.setText(R.string.vocabulary_review_label);
		} else {
			holder.categoryView.setText(R.string.vocabulary_undefined_label);
		}

		return convertView;
	}
}
