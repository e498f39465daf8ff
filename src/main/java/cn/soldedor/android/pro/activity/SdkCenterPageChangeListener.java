/*
 * Keeps the ad page-indicator dots in step with the selected page; only onPageSelected does any
 * work.
 */
package cn.soldedor.android.pro.activity;

import android.support.v4.view.ViewPager;

import cn.soldedor.android.pro.R;

class SdkCenterPageChangeListener implements ViewPager.OnPageChangeListener {
	final SdkDictionaryCenterActivity activity;

	SdkCenterPageChangeListener(SdkDictionaryCenterActivity sdkcenteractivity) {
		activity = sdkcenteractivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		if (activity.indicators == null) return;
		int length = activity.indicators.length;
		// Positions that have no dot leave all dots unchanged.
		if (pos >= length) return;

		// With 3 dots and page 1 selected, dot 1 gets the focused drawable and dots 0 and 2 get
		// the unfocused one.
		for (int i = 0; i < length; i++) {
			if (pos != i) activity.indicators[i].setBackgroundResource(R.drawable.dot_not_focused);
			else activity.indicators[pos].setBackgroundResource(R.drawable.dot_focused);
		}
	}
}
