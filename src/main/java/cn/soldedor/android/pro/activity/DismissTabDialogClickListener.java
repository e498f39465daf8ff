/*
 * Dismisses whichever dialog the tab activity holds in currentDialog at the moment of the click.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class DismissTabDialogClickListener implements
		android.view.View.OnClickListener {

	final BottomTabActivity activity;

	DismissTabDialogClickListener(BottomTabActivity bottomtabactivity) {

		super();
		activity = bottomtabactivity;
	}

	public void onClick(View view) {
		// Reads the field at click time, so it closes the current dialog, not the one shown when
		// the listener was created.
		activity.currentDialog.dismiss();
	}
}
