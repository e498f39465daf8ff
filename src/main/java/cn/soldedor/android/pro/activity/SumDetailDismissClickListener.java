package cn.soldedor.android.pro.activity;

import android.view.View;

class SumDetailDismissClickListener implements View.OnClickListener {
	final DailySumDetailActivity activity;

	SumDetailDismissClickListener(DailySumDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public void onClick(View view) {
		// activity.dialog must be set before this listener can be clicked.
		activity.dialog.dismiss();
	}
}
