/*
 * Removes the clicked view itself from layout by setting it GONE.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
	final DailyActivity activity;
	HideViewClickListener(DailyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
	}
}
