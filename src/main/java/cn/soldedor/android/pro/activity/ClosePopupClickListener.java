/*
 * Closes the detail popup and clears the activity's reference, so later null checks such as the
 * one in ResetAndPlayClickListener see no open popup.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class ClosePopupClickListener implements android.view.View.OnClickListener {

	final WordDetailActivity activity;

	ClosePopupClickListener(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	public void onClick(View view) {
		activity.detailDialog.dismiss();
		activity.detailDialog = null;
	}
}
