/*
 * Result-dialog button for password reset: it returns the username and password under
 * RESULT_USERNAME and RESULT_PASSWORD with RESULT_OK, finishes the activity, then dismisses the
 * dialog.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ResetPwdResultListener implements View.OnClickListener {
	private final String username;
	private final String password;
	private final Dialog dialog;
	final ResetPwdActivity activity;

	ResetPwdResultListener(ResetPwdActivity resetPwdActivity, String username, String password, Dialog dialog) {
		activity = resetPwdActivity;
		this.username = username;
		this.password = password;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent data = new Intent();
		data.putExtra("RESULT_USERNAME", username);
		data.putExtra("RESULT_PASSWORD", password);
		// The result is set before finish so that it is part of what the finishing activity
		// delivers to its caller.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		dialog.dismiss();
	}
}
