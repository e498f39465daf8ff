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
		DailyBean sourceBean = DailyBeanFactory.getDailySumBean(activity.type, activity.date, activity.sumDetailType, activity.sumUrl);
		// The source bean is stored before parsing, so the activity holds it even when parsing
		// throws.
		this.activity.dailyBean = sourceBean;
		DailyBean parsedBean = null;
		DailyHtmlParser parser = new DailyHtmlParser();
		try {
			parsedBean = parser.parse(sourceBean);
		} catch (Exception e) {
			// On failure an empty bean with state "12" is sent, so the handler still gets a result
			// to act on.
			parsedBean = new DailyBean();
			parsedBean.state = "12";
			LogUtil.logError(this.activity.logTag, "ViewThread::解析发生异常");
		}
		Message msg = new Message();
		Bundle data = new Bundle();
		if (!DailyBeanFactory.isBeanReady(parsedBean))
			msg.what = 2;
		else
			msg.what = 0;
		data.putParcelable("DailyBean", parsedBean);
		msg.setData(data);
		this.activity.loadHandler.sendMessage(msg);
	}
}
