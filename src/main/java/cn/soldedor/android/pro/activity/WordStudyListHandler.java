package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;

/**
 * 线程 中的 set data 给本地 建立的数据集
 * 同时 更新 view 的 data
 * */
class WordStudyListHandler extends Handler {
	final DailyWordStudyListActivity activity;

	WordStudyListHandler(DailyWordStudyListActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 1 is sent after the word list load thread finishes.
		switch (msg.what) {
		case 1:
			this.activity.hideLoading();
			// A null or empty list shows a loading failure toast instead of clearing the adapter.
			if (!StringUtil.isListEmpty(activity.wordList))
				activity.adapter.setWords(activity.wordList);
			else
				UiHelper.getInstance().showToast(activity.getApplicationContext(), R.string.loading_failed, 1000);
			break;
		}
	}
}
