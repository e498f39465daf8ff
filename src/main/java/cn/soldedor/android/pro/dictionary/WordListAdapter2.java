/*
 * Adapts a list given at construction to rows of three texts. Each element is read as a HotWord,
 * and its explanation, source and createTime fields fill the title, subtitle and detail views. Row
 * views are inflated once and reused through a WordListViewHolder kept in the view's tag.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

import java.util.List;

public class WordListAdapter2 extends BaseAdapter {

    private Context context = null;
    private List items = null;

    public WordListAdapter2(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // An empty or null list yields a fresh placeholder Object; with items present, an
        // out-of-range index throws from List.get.
        return (items != null && items.size() > 0) ? items.get(index) : new Object();
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        if (items != null && items.size() > 0) {

            WordListViewHolder holder = null;
            View layout = null;

            // Any non-null convertView is taken to come from this adapter and to carry a
            // WordListViewHolder tag.
            if (convertView == null) {

                holder = new WordListViewHolder(this);

                layout = View.inflate(this.context, R.layout.dict_detail_wordlist_item, null);
                holder.titleView = (TextView)layout.findViewById(R.id.dict_detail_item_title_text);
                holder.subtitleView = (TextView)layout.findViewById(R.id.dict_detail_item_subtitle_text);
                holder.detailView = (TextView)layout.findViewById(R.id.dict_detail_item_detail_text);

                layout.setTag(holder);
            }
            else {
                layout = convertView;
                holder = (WordListViewHolder)layout.getTag();
            }

            // Elements that are not HotWord throw ClassCastException here.
            holder.titleView.setText(((HotWord)items.get(index)).explanation);
            holder.subtitleView.setText(((HotWord)items.get(index)).source);
            holder.detailView.setText(((HotWord)items.get(index)).createTime);

            convertView = layout;
        }

        // For an empty or null list the incoming convertView is returned as is, possibly null.
        return convertView;
    }

}
