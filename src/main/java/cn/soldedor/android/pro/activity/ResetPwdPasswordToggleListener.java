/*
 * Show-password checkbox handler for the reset screen's new-password field: checked makes the text
 * visible, and unchecked masks it again.
 */
package cn.soldedor.android.pro.activity;

import android.text.InputType;
import android.widget.CompoundButton;

class ResetPwdPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ResetPwdActivity activity;

	ResetPwdPasswordToggleListener(ResetPwdActivity resetPwdActivity) {
		activity = resetPwdActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) activity.newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		else activity.newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

		// Afterwards the cursor goes after the last character, so seven characters put it at 7; an
		// empty field is left untouched.
		String password = activity.newPasswordInput.getText().toString();
		if (password.length() > 0) activity.newPasswordInput.setSelection(password.length());
	}
}
