/*
 * Starts a search with the edit text's current contents when the D-pad center key or the enter key
 * is released.
 */
package cn.soldedor.android.pro.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    
    final DictionaryActivity activity;
    
    SearchKeyListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                String word = activity.searchEditText.getText().toString();
                activity.doSearch(word, 0);
            }
        }
        // Returning false leaves the event unconsumed, so the edit text and any other handlers
        // still receive every key.
        return false;
    }
}
