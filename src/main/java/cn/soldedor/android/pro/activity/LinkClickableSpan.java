package cn.soldedor.android.pro.activity;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.IntentUtil;

/**
 * 通过 SPAN 给文本添加链接点击事件
 * */
class LinkClickableSpan extends ClickableSpan {

	Context context;

	final DailyEnglishStudyWordActivity activity;

	public LinkClickableSpan(DailyEnglishStudyWordActivity wordActivity, Context context) {
		activity = wordActivity;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		StatisticsUtil.getInstance().trackEvent("e12");
		// No URL is opened while dailyWordData is still null, but the event is recorded either
		// way.
		if (activity.dailyWordData != null)
			IntentUtil.openUrl(activity.dailyWordData.getUrl(), activity);
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		textPaint.setColor(activity.getResources().getColor(R.color.link_text));
		textPaint.setUnderlineText(false);
	}
}
