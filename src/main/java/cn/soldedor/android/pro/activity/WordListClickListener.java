/*
 * Searches for the chosen word from the array given at construction, then dismisses the dialog.
 */
package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

class WordListClickListener implements DialogInterface.OnClickListener {
    
    final DictionaryActivity activity;
    
    private final String[] words;
    
    WordListClickListener(DictionaryActivity activity, String[] words) {
        this.activity = activity;
        this.words = words;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative indices that dialogs pass for their standard buttons fall outside the
        // array, so those presses only dismiss the dialog.
        if (which >= 0 && which < words.length) {
            String word = words[which];
            activity.doSearch(word, 0);
        }
        dialog.dismiss();
    }
}
