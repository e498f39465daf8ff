/*
 * Keeps the word-detail label bar and pages in step with the pager. On each selected page it logs
 * the index, highlights the matching label and refreshes that child page with the flag false.
 */
package cn.soldedor.android.pro.activity;

import android.support.v4.view.ViewPager;

import cn.soldedor.android.pro.util.LogUtil;

class WordPageChangeListener2 implements ViewPager.OnPageChangeListener {

	final WordDetailActivity activity;

	WordPageChangeListener2(WordDetailActivity worddetailactivity) {

		super();
		activity = worddetailactivity;
	}

	/**
	 * Scroll state and scroll offset callbacks do nothing.
	 */
	public void onPageScrollStateChanged(int i) {
	}

	public void onPageScrolled(int i, float f, int j) {
	}

	public void onPageSelected(int i) {
		LogUtil.logError("WordDetailActivity",
				(new StringBuilder()).append("onPageSelected: ").append(i)
						.toString());
		// The label is selected before the page is refreshed.
		activity.selectLabel(i);
		activity.refreshChildPage(i, false);
	}
}
