/*
 * View click handler that only dismisses the dialog given at construction; the recommend activity
 * reference is kept but not read.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class RecommendDialogDismissListener implements View.OnClickListener {
	final RecommendActivity activity;
	private final Dialog dialog;

	RecommendDialogDismissListener(RecommendActivity recommendActivity, Dialog dialog) {
		activity = recommendActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
