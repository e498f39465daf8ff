/*
 * Dismisses the dialog it was built with when its view is clicked. Nothing else on the tab
 * activity is changed.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener2 implements android.view.View.OnClickListener {

	final BottomTabActivity activity;
	private final Dialog dialog;

	DialogDismissClickListener2(BottomTabActivity bottomtabactivity,
			Dialog dialog) {

		super();
		activity = bottomtabactivity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}
}
