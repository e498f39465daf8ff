package cn.soldedor.android.pro.activity;

import android.view.View;

class SumDetailDismissClickListener implements View.OnClickListener {
	final DailySumDetailActivity activity;

	SumDetailDismissClickListener(DailySumDetailActivity paramDailySumDetailActivity) {
		activity = paramDailySumDetailActivity;
	}

	@Override
	public void onClick(View paramView) {
		// activity.dialog must be set before this listener can be clicked.
		activity.dialog.dismiss();
	}
}
