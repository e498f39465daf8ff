/*
 * Result-dialog button handler for registration: it returns the username and password to the
 * caller under RESULT_USERNAME and RESULT_PASSWORD with RESULT_OK, finishes the activity, then
 * dismisses the dialog.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class RegisterResultListener implements View.OnClickListener {
	private final String username;
	private final String password;
	private final Dialog dialog;
	final RegisterActivity activity;

	RegisterResultListener(RegisterActivity registerActivity, String username, String password, Dialog dialog) {
		activity = registerActivity;
		this.username = username;
		this.password = password;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent data = new Intent();
		data.putExtra("RESULT_USERNAME", username);
		data.putExtra("RESULT_PASSWORD", password);
		// setResult comes before finish because the result is delivered from the finishing
		// activity.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		dialog.dismiss();
	}
}
