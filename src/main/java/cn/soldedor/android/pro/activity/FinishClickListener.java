/*
 * Closes CooperationActivity by calling finish on it when the attached view is clicked.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final CooperationActivity activity;
	
	FinishClickListener(CooperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
