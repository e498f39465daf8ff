/*
 * Supplies time labels for a TimeRangeDialog wheel. It reports Integer.MAX_VALUE items so the
 * wheel seems endless. Each item view comes from the base class and gets the timeSlots label at
 * its index modulo 24.
 */
package cn.soldedor.android.pro.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.widget.AbstractWheelAdapter;

// AbstractWheelAdapter
class TimeWheelAdapter extends AbstractWheelAdapter {
    final TimeRangeDialog dialog;

    protected TimeWheelAdapter(TimeRangeDialog dialog, Context context) {
        super(context, R.layout.adapter_view_timeset_item, 0);
        this.dialog = dialog;
    }

    @Override
    public int getItemsCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        View displayView = super.getItemView(index, convertView, parent);
        int position = index;
        // Adding 24 keeps the modulo result, e.g. index 2 becomes 26, and 26 % 24 = 2 gives
        // "03:00".
        if(index <= 2) {
            position = index + TimeRangeDialog.timeSlots.length;
        }
        TextView labelView = (TextView)displayView.findViewById(R.id.txt_time_label);
        labelView.setText(TimeRangeDialog.timeSlots[position % TimeRangeDialog.timeSlots.length]);

        return displayView;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Returns null because getItemView sets the label text itself.
        return null;
    }
}
