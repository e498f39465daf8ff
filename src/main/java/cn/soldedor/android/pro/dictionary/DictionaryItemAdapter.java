/*
 * Binds WordHistoryItem rows to a list and draws each as either a loading row or a word row whose
 * translation is rendered from HTML. setItems replaces the list and may push a placeholder onto
 * its front. getView draws that placeholder, like any item with its favorite flag set, as the
 * loading layout. One click listener from the constructor serves every row's speaker and action
 * icons.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

import java.util.List;

public class DictionaryItemAdapter extends BaseAdapter {

    private View.OnClickListener itemClickListener = null;
    private Context context = null;
    private List items = null;

    public DictionaryItemAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
        this.items = null;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List newItems) {

        // A list of six or more gets a new WordHistoryItem with its favorite flag set at index 0,
        // and the caller's own list is changed. Passing the same list again adds a second one,
        // while a list of five gets none.
        if (newItems != null && newItems.size() >= 6) {
            WordHistoryItem item = new WordHistoryItem();
            item.setFavorite(true);
            newItems.add(0, item);
        }

        items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // Indexes past the end give null, but a negative index still reaches List.get and throws.
        return (items != null && index < items.size()) ? items.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        if (items != null && index < items.size()) {

            ItemViewHolder holder = null;
            View layout = null;

            // Only a view whose id equals dict_history_item_root_layout is reused; any other
            // recycled view is dropped for a fresh inflate with its own holder in the tag.
            if (convertView == null || convertView.getId() != R.id.dict_history_item_root_layout) {

                holder = new ItemViewHolder(this);

                layout = View.inflate(this.context, R.layout.dict_history_item, null);
                holder.loadingView = layout.findViewById(R.id.dict_history_item_loading_layout);
                holder.speakerIcon = (ImageView)layout.findViewById(R.id.dict_item_speaker_icon);
                // Both icons share the adapter's listener, attached once per inflated view rather
                // than on every bind.
                holder.speakerIcon.setOnClickListener(itemClickListener);
                holder.contentView = layout.findViewById(R.id.dict_history_item_content_layout);
                holder.actionIcon = (ImageView)layout.findViewById(R.id.dict_item_action_icon);
                holder.actionIcon.setOnClickListener(itemClickListener);
                holder.wordText = (TextView)layout.findViewById(R.id.dict_item_word_text);
                holder.explainText = (TextView)layout.findViewById(R.id.dict_item_explain_text);

                layout.setTag(holder);
            }
            else {
                layout = convertView;
                holder = (ItemViewHolder)layout.getTag();
            }

            WordHistoryItem item = (WordHistoryItem) items.get(index);

            if (item.isFavorite()) { // 设置查询动画
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.GONE);
            }
            else { // 显示查询历史记录信息
                holder.loadingView.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);

                holder.wordText.setText(item.getWord());
                holder.explainText.setText(Html.fromHtml(item.getTranslation()));
                // Only word rows set this tag; a loading row keeps whatever word the recycled view
                // held before.
                holder.actionIcon.setTag(item.getWord()); // 记录当前单词
            }

            convertView = layout;
        }

        // For a null list or an index past the end, the incoming convertView is returned as is,
        // possibly null.
        return convertView;
    }

}
