/*
 * Show-password checkbox handler for the register screen's confirm-password field: checked
 * switches the field to visible text, unchecked switches it back to masked password text.
 */
package cn.soldedor.android.pro.activity;

import android.text.InputType;
import android.widget.CompoundButton;

class RegisterConfirmPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterActivity activity;

	RegisterConfirmPasswordToggleListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) activity.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		else activity.confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

		// Afterwards the cursor is placed after the last character, so with 6 characters the
		// selection becomes 6; empty text skips this step.
		String password = activity.confirmPasswordInput.getText().toString();
		if (password.length() > 0) activity.confirmPasswordInput.setSelection(password.length());
	}
}
