/*
 * Marks the clicked row as selected in the word list adapter and then notifies the adapter, so the
 * list redraws with the new selection. The activity reference is not used by the click.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.model.WordListAdapter;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    
    final BaseActivity activity;
    
    private final WordListAdapter adapter;
    
    ListItemClickListener(BaseActivity activity, WordListAdapter adapter) {
        super();
        this.activity = activity;
        this.adapter = adapter;
    }
    
    @Override
    public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
    }
}
