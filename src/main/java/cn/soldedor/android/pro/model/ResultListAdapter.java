/*
 * Adapts a list of ResultItem objects to rows with a checkbox and a label, reusing rows through a
 * CheckItemHolder kept in each row's tag. Every checkbox shares one click listener and carries its
 * row position as its tag, so the listener can find the item.
 */
package cn.soldedor.android.pro.model;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

import java.util.List;

public class ResultListAdapter extends BaseAdapter {
    private Context context;
    private OnClickListener clickListener;
    /**
     * Set through setItems; null is treated as an empty list.
     */
    private List items;

    public ResultListAdapter(final Context context, final OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.items = null;
    }

    public void setItems(final List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    /**
     * Positions at or beyond the list size give null rather than throwing.
     */
    public Object getItem(final int position) {
        return ((this.items != null) && (position < this.items.size())) ? this.items.get(position) : null;
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
    	CheckItemHolder checkItemHolder = null;
        View recycledView = convertView;
        if ((this.items != null) && (position < this.items.size())) {
            final ResultItem item = (ResultItem)this.items.get(position);
            // A recycled view is reused only if it is this layout's root, whose tag holds the
            // holder set at inflation; any other view is replaced by a fresh inflation.
            if ((recycledView != null) && (recycledView.getId() == R.id.layout_result_list_item_root)) {
            	checkItemHolder = (CheckItemHolder) recycledView.getTag();
            }
            else {
                recycledView = View.inflate(this.context, R.layout.result_list_item, null);
                checkItemHolder = new CheckItemHolder(this);
                checkItemHolder.checkBox = (CheckBox) recycledView.findViewById(R.id.checkbox_result_item);
                checkItemHolder.labelText = (TextView) recycledView.findViewById(R.id.label_result_item);
                
                recycledView.setTag(checkItemHolder);
            }
            // Checked state, tag and listener are set again on every bind because a recycled row
            // still holds the values of the row it last showed.
            checkItemHolder.checkBox.setChecked(item.getChecked());
            checkItemHolder.checkBox.setTag(position);
            checkItemHolder.checkBox.setOnClickListener(this.clickListener);
            checkItemHolder.labelText.setText(item.getEntry());
        }

        // For a position outside the list, convertView is returned unchanged, possibly null.
        return recycledView;
    }
}
