/*
 * Adapter that shows ListRow items, each row either a toggle header or a word with its meaning.
 * setItems may prepend a header row. getView fills recycled views through a WordItemHolder and
 * uses the shared paraphrase-visibility preference to pick the header arrow and to show or hide
 * each meaning. The listener given to the constructor is attached to the header area of every
 * inflated row.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.settings.PreferenceStore;

import java.util.List;

public class WordListAdapter extends BaseAdapter {
	
	private Context context;
	private OnClickListener clickListener;

	private List items;
	private boolean enabled;

	public WordListAdapter(Context context, OnClickListener listener) {
		this.enabled = true;
		this.context = context;

		this.items = null;

		this.enabled = true;

		this.clickListener = listener;
	}

	public void setItems(List rows) {
		// Lists with six or more rows get a toggle header row at the top
		if ((rows != null) && (rows.size()) >= 6) {
			ListRow header = new ListRow();
			header.setHeader(true);

			// Inserts into the caller's list itself, so the list must support add at index 0 and
			// afterwards holds the header first. A list of five rows gets no header.
			rows.add(0, header);
		}

		this.items = rows;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (this.items != null) ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return ((this.items != null) && (index < this.items.size()))
				? this.items.get(index) : null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When out of range or with no items, the recycled view is returned untouched, and it may
		// be null.
		if ((this.items == null) || (this.items.size() <= position)) {
			return convertView;
		}

		WordItemHolder holder = null;
		// Views are inflated and wired once; reused views get their holder back from the tag.
		if (convertView == null) {
			holder = new WordItemHolder(this);
			convertView = View.inflate(this.context, R.layout.view_word_list_item, null);
			holder.headerView = convertView.findViewById(R.id.word_list_details_drop_title_wrapper);
			holder.headerView.setOnClickListener(this.clickListener);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.word_list_details_parapharse_arrow);
			holder.bodyView = convertView.findViewById(R.id.word_line_body);
			holder.titleView = (TextView) convertView.findViewById(R.id.word_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.word_sub_title);
			convertView.setTag(holder);
		} else {
			holder = (WordItemHolder) convertView.getTag();
		}

		ListRow listRow = (ListRow) this.items.get(position);
		// Read on every bind, so a changed preference shows once the rows are bound again, for
		// example after notifyDataSetChanged.
		Boolean visible = PreferenceStore.getInstance().isShowParaphrase();
		if (listRow.isHeader()) {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.bodyView.setVisibility(View.GONE);
			if (visible) {
				holder.arrowView.setImageResource(R.drawable.ic_parapharse_drop_up);
			} else {
				holder.arrowView.setImageResource(R.drawable.ic_parapharse_drop_down);
			}
		} else {
			holder.headerView.setVisibility(View.GONE);
			holder.bodyView.setVisibility(View.VISIBLE);

			holder.titleView.setText(listRow.getWord());
			holder.subtitleView.setText(listRow.getMeaning());

			if (visible) {
				holder.subtitleView.setVisibility(View.VISIBLE);
			} else {
				holder.subtitleView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
