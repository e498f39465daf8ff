/*
 * Reads the word from the clicked view's String tag, closes and clears the translation dialog when
 * one is showing, and then starts a search for that word.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class PopupTagClickListener implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    PopupTagClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        String word = (String) v.getTag();
        
        if (activity.translationDialog != null && activity.translationDialog.isShowing()) {
            activity.translationDialog.dismiss();
            activity.translationDialog = null;
        }
        activity.doSearch(word, 0);
    }
}
