/*
 * Shows ChoiceItem objects as rows with a label and a checkbox; all checkboxes share one click
 * listener, which can identify the option by the key in the checkbox tag.
 */
package cn.soldedor.android.pro.widget;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.soldedor.android.pro.R;

import java.util.List;

public class ChoiceListAdapter extends BaseAdapter {
    private Context context = null;
    private OnClickListener clickListener = null;
    private List items = null;

    public ChoiceListAdapter(final Context context, final OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setItems(final List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    public Object getItem(final int position) {
        return ((this.items != null) && (position < this.items.size())) ? this.items.get(position) : null;
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View actualConvertView = convertView;
        if ((this.items != null) && (position < this.items.size())) {
            // Only a view with this layout's root id is reused; there is no holder, so the child
            // views are looked up again on each bind.
            if ((actualConvertView == null) || (actualConvertView.getId() != R.id.layout_check_list_item_root)) {
                actualConvertView = View.inflate(this.context, R.layout.select_list_item, null);
            }
            final ChoiceItem item = (ChoiceItem)this.items.get(position);
            final TextView label = (TextView)actualConvertView.findViewById(R.id.label_list_item);
            label.setText(item.getLabel());
            final CheckBox checkBox = (CheckBox)actualConvertView.findViewById(R.id.checkbox_option);
            // The tag is the item's key, not its position.
            checkBox.setTag(item.getKey());
            checkBox.setOnClickListener(this.clickListener);
            // Checked state is read from the item on every bind, so a click handler that does not
            // update the ChoiceItem will see the box revert when the row is redrawn.
            checkBox.setChecked(item.isChecked());
        }

        return actualConvertView;
    }
}
