package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.dao.DailyEnglishDao;
import cn.soldedor.android.pro.util.TimeUtil;

/**
 * 每日学习词语列表数据加载线程
 * */
class WordStudyListLoadRunnable implements Runnable {
	final DailyWordStudyListActivity activity;

	WordStudyListLoadRunnable(DailyWordStudyListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void run() {
		// Loads at most 20 "ddci" records up to today's date, yyyyMMdd.
		String str = TimeUtil.formatCurrentDate("yyyyMMdd");
		activity.wordList = DailyEnglishDao.getRecentDailyData("ddci", str, 20);
		// wordList is written on this thread before message 1 is sent, so the handler reads it
		// after it is set.
		activity.loadHandler.sendEmptyMessage(1);
	}
}
