package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog given at construction, whichever view was clicked.
 */
class BottomTabDismissListener implements android.view.View.OnClickListener {

	final BottomTabActivity activity;
	private final Dialog dialog;

	BottomTabDismissListener(BottomTabActivity bottomtabactivity, Dialog dialog) {

		super();
		activity = bottomtabactivity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
