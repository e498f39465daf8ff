package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * 点击后隐藏被点击的 view
 *
 * */
class HideViewClickListener2 implements View.OnClickListener {
	final DailySumDetailActivity activity;

	HideViewClickListener2(DailySumDetailActivity paramDailySumDetailActivity) {
		activity = paramDailySumDetailActivity;
	}

	@Override
	public void onClick(View paramView) {
		// GONE also frees the space the view took in the layout.
		paramView.setVisibility(View.GONE);
	}
}
