/*
 * Click handler that closes the dialog it was given and then asks the bottom-tab activity to show
 * its share dialog.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener4 implements View.OnClickListener {

	final BottomTabActivity activity;
	private final Dialog dialog;

	DialogDismissListener4(BottomTabActivity bottomtabactivity, Dialog dialog1) {
		super();
		this.activity = bottomtabactivity;
		this.dialog = dialog1;
	}

	public void onClick(View v) {
		dialog.dismiss();
		activity.showShareDialog();
	}
}
