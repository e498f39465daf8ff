/*
 * Searches for the word in the clicked view's String tag, then closes and clears the detail dialog
 * if one is open. The search starts before the dialog is closed.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class WordTagClickListener implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    WordTagClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        String word = (String) v.getTag();
        activity.doSearch(word, 0);

        if (activity.dctDetailDialog != null) {
            activity.dctDetailDialog.dismiss();
            activity.dctDetailDialog = null;
        }
    }
}
