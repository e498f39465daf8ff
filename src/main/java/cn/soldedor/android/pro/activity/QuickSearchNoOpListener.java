/*
 * Dialog click handler whose onClick has an empty body; neither the dialog nor the stored activity
 * reference is touched.
 */
package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

class QuickSearchNoOpListener implements DialogInterface.OnClickListener {
	final QuickSearchActivity activity;

	QuickSearchNoOpListener(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
