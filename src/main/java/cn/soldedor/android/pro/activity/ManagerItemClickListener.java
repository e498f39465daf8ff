/*
 * Looks up the clicked row's WordDetail in the manager activity's adapter by position and asks the
 * activity to show the delete dialog for it. The adapter's items must be WordDetail, or the cast
 * throws.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.dictionary_center.WordDetail;

class ManagerItemClickListener implements AdapterView.OnItemClickListener {
    
    final DictionaryCenterManagerActivity activity;
    
    ManagerItemClickListener(DictionaryCenterManagerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
        WordDetail detail = (WordDetail) activity.dictionaryAdapter.getItem(position);
        activity.showDeleteDialog(detail);
    }
}
