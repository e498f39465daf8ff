/*
 * Runs a search for the history entry at the tapped position, taken from the activity's history
 * adapter. A null entry is ignored, and nothing else happens on the click.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.dictionary.WordHistoryItem;

class WordListItemClickListener2 implements AdapterView.OnItemClickListener {
    
    final DictionaryActivity activity;
    
    WordListItemClickListener2(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
        WordHistoryItem item = (WordHistoryItem) activity.historyAdapter.getItem(position);
        if (item != null) {
            activity.doSearch(item.getWord(), 0);
        }
    }
}
