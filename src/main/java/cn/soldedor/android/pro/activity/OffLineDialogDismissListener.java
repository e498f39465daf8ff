/*
 * Click handler that only closes the dialog it was built with; onClick does not use the stored
 * activity reference.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class OffLineDialogDismissListener implements View.OnClickListener {
	final OffLineCikuDownLoadActivity activity;
	private final Dialog dialog;

	OffLineDialogDismissListener(OffLineCikuDownLoadActivity offlinectactivity, Dialog dialog) {
		activity = offlinectactivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}
}
