/*
 * Click handler that only dismisses its dialog; the register activity reference it keeps is not
 * read.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class RegisterDialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final RegisterActivity activity;

	RegisterDialogDismissListener(RegisterActivity registerActivity, Dialog dialog) {
		activity = registerActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
