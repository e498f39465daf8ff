/*
 * Click listener that closes the dialog it was built with; the stored activity reference is not
 * read when the click is handled.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

/**
 * dialog dismiss 监听
 * */
class BaseDialogDismissClickListener implements View.OnClickListener {
	final BaseActivity activity;
	private final Dialog dialog;

	BaseDialogDismissClickListener(BaseActivity baseActivity, Dialog dialogToDismiss) {
		activity = baseActivity;
		dialog = dialogToDismiss;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
