/*
 * Switches the search bar between its empty and typing states on each text change. Empty or null
 * text shows the voice button, hides the clear button and reloads history. Other text swaps the
 * two buttons. While historyEnabled is set, it also fills the suggestion list from the local
 * search, or shows the no-suggestion view for the typed word.
 */
package cn.soldedor.android.pro.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.List;

import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.util.StringUtil;

class SearchTextWatcher implements TextWatcher {
    
    final DictionaryActivity activity;
    
    SearchTextWatcher(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void afterTextChanged(Editable s) {}
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) {
            activity.voiceButton.setVisibility(View.VISIBLE);
            activity.clearButton.setVisibility(View.GONE);
            activity.loadHistory();
        } else {
            activity.voiceButton.setVisibility(View.GONE);
            activity.clearButton.setVisibility(View.VISIBLE);
            // With historyEnabled false, typing only swaps the buttons and no suggestions are
            // looked up.
            if (activity.historyEnabled) {
                String word = s.toString();
                List results = LocalSearch2.getInstance().searchSuggestions(word);
                if (!StringUtil.isListEmpty(results)) {
                    activity.suggestAdapter.setItems(results);
                    activity.showSuggestions();
                } else {
                    activity.showNoSuggestion(word);
                }
            }
        }
    }
}
