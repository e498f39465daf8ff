package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.webkit.WebView;

import cn.soldedor.android.pro.dailys.html.DailyHtmlWrapper;

/*
 * 加载 图片 的 handler
 *
 * */
class SumDetailWebHandler extends Handler {
	final DailySumDetailActivity activity;

	SumDetailWebHandler(DailySumDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The unchecked cast expects every sender to put a Pair of WebView and String in obj; any
		// other type throws ClassCastException.
		@SuppressWarnings("unchecked")
		Pair<WebView, String> pair = (Pair<WebView, String>) msg.obj;

		if (pair != null) {
			WebView webView = (WebView) pair.first;
			String str = (String) pair.second;
			DailyHtmlWrapper.updateLoadedImage(str, webView);
		}
	}
}
