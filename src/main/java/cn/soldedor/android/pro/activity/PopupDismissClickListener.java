/*
 * Closes the translation dialog if it is showing and clears the activity's reference to it. It
 * then searches for the word stored as the clicked view's String tag.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    PopupDismissClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        String word = (String) v.getTag();
        if (activity.translationDialog != null && activity.translationDialog.isShowing()) {
            activity.translationDialog.dismiss();
            activity.translationDialog = null;
        }
        // The search runs whether or not a dialog was open.
        activity.doSearch(word, 0);
    }
}
