/*
 * Shows or hides GetPwdActivity's account clear button as the field's text changes, reading the
 * activity's package-private clearAccountButton directly. Only onTextChanged acts; the before and
 * after hooks are empty.
 */
package cn.soldedor.android.pro.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AccountTextWatcher implements TextWatcher {

	final GetPwdActivity activity;

	AccountTextWatcher(GetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear button shows only while the field has text.
		if (s == null || s.length() == 0) {
			// GONE rather than INVISIBLE, so the hidden button takes no room in the row.
			activity.clearAccountButton.setVisibility(View.GONE);
		} else {
			activity.clearAccountButton.setVisibility(View.VISIBLE);
		}
	}
}
