/*
 * Closes the introduction activity that owns the pager adapter when the finish button on the last
 * page is clicked.
 */
package cn.soldedor.android.pro.adapter;

import android.view.View;

class IntroductionClickListener implements View.OnClickListener {

	final IntroductionPagerAdapter adapter;

	IntroductionClickListener(IntroductionPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		this.adapter.activity.finish();		
	}
}
