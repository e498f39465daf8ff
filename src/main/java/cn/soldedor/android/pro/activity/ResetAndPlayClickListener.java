/*
 * Opens the word held in the clicked view's String tag with pendingNavigate cleared, then closes
 * and forgets the detail dialog if one is open.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class ResetAndPlayClickListener implements android.view.View.OnClickListener {

	final WordDetailActivity activity;

	ResetAndPlayClickListener(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	public void onClick(View view) {
		String s = (String) view.getTag();
		// Cleared before showWord runs, so that call sees pendingNavigate as false.
		activity.pendingNavigate = false;
		activity.showWord(s);
		if (activity.detailDialog != null) {
			activity.detailDialog.dismiss();
			activity.detailDialog = null;
		}
	}
}
