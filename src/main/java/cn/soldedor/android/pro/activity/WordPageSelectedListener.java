package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.AudioPlayer;

/**
 *
 * 下部的点指示器选中监听器
 * */
class WordPageSelectedListener implements AdapterView.OnItemSelectedListener {
	final DailyEnglishStudyWordActivity activity;

	WordPageSelectedListener(DailyEnglishStudyWordActivity wordActivity) {
		activity = wordActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		AudioPlayer.stop();
		activity.index = position;
		activity.viewPager.setCurrentItem(position, true);
		// The selected dot is set focused on every pass; with an empty indicator array the loop
		// does nothing.
		for (int i = 0; i < activity.indicators.length; i++) {
		  activity.indicators[position].setBackgroundResource(R.drawable.dot_focused);
			if (position != i)
				activity.indicators[i].setBackgroundResource(R.drawable.dot_normal);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
