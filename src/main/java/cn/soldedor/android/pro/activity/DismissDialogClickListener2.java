/*
 * Dismisses the dialog passed in at construction when clicked; the word-detail activity itself is
 * left untouched.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener2 implements android.view.View.OnClickListener {

	final WordDetailActivity activity;
	private final Dialog dialog;

	DismissDialogClickListener2(WordDetailActivity worddetailactivity,
			Dialog dialog) {

		super();
		activity = worddetailactivity;
		this.dialog = dialog;
	}

	/**
	 * The dialog is fixed when the listener is built, not read from the activity at click time.
	 */
	public void onClick(View view) {
		dialog.dismiss();
	}
}
