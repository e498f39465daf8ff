package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Message;

import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.dailys.beans.DailyBeanFactory;
import cn.soldedor.android.pro.dailys.html.DailyHtmlParser;
import cn.soldedor.android.pro.util.LogUtil;

/**
 * 详情界面 线程 加载数据
 * */
class SumDetailLoadThread extends Thread {
	final DailySumDetailActivity activity;

	SumDetailLoadThread(DailySumDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public void run() {
		// The bean is stored on the activity before parsing, so it is set even when parsing fails.
		DailyBean localDailyBean1 = DailyBeanFactory.getDailySumBean(activity.type, activity.date, activity.sumDetailType, activity.sumUrl);
		this.activity.dailyBean = localDailyBean1;
		DailyBean localDailyBean2 = null;
		DailyHtmlParser localDailyHtmlParser = new DailyHtmlParser();
		try {
			localDailyBean2 = localDailyHtmlParser.parse(localDailyBean1);
		} catch (Exception localNetException) {
			localDailyBean2 = new DailyBean();
			localDailyBean2.state = "12";
			LogUtil.logError(this.activity.logTag, "ViewThread::解析发生异常");
		}
		Message localMessage = new Message();
		Bundle localBundle = new Bundle();
		// what 2 shows the reload view; what 0 adds the WebView.
		if (!DailyBeanFactory.isBeanReady(localDailyBean2))
			localMessage.what = 2;
		else
			localMessage.what = 0;
		// Only the bean is sent; there is no index, as there is a single page.
		localBundle.putParcelable("DailyBean", localDailyBean2);
		localMessage.setData(localBundle);
		this.activity.loadHandler.sendMessage(localMessage);
	}
}
