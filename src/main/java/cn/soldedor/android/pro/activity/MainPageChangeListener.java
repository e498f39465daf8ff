package cn.soldedor.android.pro.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab row of SdkDictionarySetActivity on the page the pager shows.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final SdkDictionarySetActivity activity;

	MainPageChangeListener(SdkDictionarySetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		activity.selectTab(pos);
	}
}
