/*
 * Drives VocalbularyActivity's search box on every text change. An empty box hides the clear
 * button and clears the results with setItems(null, true). Any text shows the button and passes
 * the whole text to filterWords.
 */
package cn.soldedor.android.pro.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher2 implements TextWatcher {

	final VocalbularyActivity activity;

	SearchTextWatcher2(VocalbularyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s == null || s.length() == 0) {
			activity.clearButton.setVisibility(View.GONE);
			activity.searchAdapter.setItems(null, true);
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
			// Each change refilters with the full current text, not just the typed characters.
			activity.filterWords(s.toString());
		}
	}
}
