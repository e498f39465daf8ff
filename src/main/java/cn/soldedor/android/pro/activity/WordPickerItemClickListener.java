/*
 * Stores the tapped row as the adapter's selected index, then calls notifyDataSetChanged so every
 * visible row is redrawn with the new selection.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.model.WordListAdapter;

class WordPickerItemClickListener implements AdapterView.OnItemClickListener {
    private final WordListAdapter adapter;
    final EditWordActivity activity;

    WordPickerItemClickListener(EditWordActivity activity, WordListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        this.adapter.setSelectedIndex(position);
        this.adapter.notifyDataSetChanged();
    }
}
