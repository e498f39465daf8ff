/*
 * Searches for the word of the tapped suggestion row. The row is read by position from the
 * activity's suggestion adapter rather than from the parent, so that adapter's item order has to
 * match the list's. Null rows are skipped.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.dictionary.ListRow;

class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    
    final DictionaryActivity activity;
    
    SuggestItemClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
        ListRow item = (ListRow) activity.suggestAdapter.getItem(position);
        if (item != null) {
            activity.doSearch(item.getWord(), 0);
        }
    }
}
