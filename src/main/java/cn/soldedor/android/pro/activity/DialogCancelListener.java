/*
 * Closes the dialog it was constructed with when the bound view is clicked, and does nothing else.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {

	private final Dialog dialog;

	final MineActivity activity;

	DialogCancelListener(MineActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
