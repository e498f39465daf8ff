package cn.soldedor.android.pro.activity;

import android.support.v4.view.ViewPager;

/**
 * 每日学习词语页面改变监听器
 * */
class WordPageChangeListener implements ViewPager.OnPageChangeListener {
	final DailyEnglishStudyWordActivity activity;

	WordPageChangeListener(DailyEnglishStudyWordActivity wordActivity) {
		activity = wordActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Before the gallery is ready, page changes neither move it nor update activity.index.
		if (activity.wordGallery.isReleased()) {
			// 21、22 为左、右方向键，使列表跟随翻页方向移动
			if (activity.index > position)
				activity.wordGallery.onKeyDown(21, null);
			else if (activity.index < position)
				activity.wordGallery.onKeyDown(22, null);
			activity.index = position;
		}
	}
}
