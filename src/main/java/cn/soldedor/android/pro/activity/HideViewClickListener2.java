package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * 点击后隐藏被点击的 view
 *
 * */
class HideViewClickListener2 implements View.OnClickListener {
	final DailySumDetailActivity activity;

	HideViewClickListener2(DailySumDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public void onClick(View view) {
		// GONE also frees the space the view took in the layout.
		view.setVisibility(View.GONE);
	}
}
