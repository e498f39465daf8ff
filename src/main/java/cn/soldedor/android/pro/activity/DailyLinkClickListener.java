/*
 * Records a statistics event on every click, then opens the stored URL from the daily activity; an
 * empty or null URL only records the event.
 */
package cn.soldedor.android.pro.activity;

import android.text.TextUtils;
import android.view.View;

import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.IntentUtil;

/**
 * 日志跳转事件处理类
 *
 */
class DailyLinkClickListener implements View.OnClickListener {
	final DailyActivity activity;
	private final String url;
	DailyLinkClickListener(DailyActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	@Override
	public void onClick(View v) {
		StatisticsUtil.getInstance().trackEvent("e13");
		if (!TextUtils.isEmpty(url)) {
			IntentUtil.openUrl(url, activity);
		}
	}
	
}
