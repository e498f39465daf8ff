package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.webkit.WebView;

import cn.soldedor.android.pro.dailys.html.DailyHtmlWrapper;

/**
 * 更新 WebView 中图片的 Handler
 *
 * */
class SumMsgWebHandler extends Handler {
	final DailySumMsgActivity activity;

	SumMsgWebHandler(DailySumMsgActivity msgActivity) {
		activity = msgActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// obj must be a Pair of WebView and String, or the cast throws.
		@SuppressWarnings("unchecked")
		Pair<WebView, String> pair = (Pair<WebView, String>) msg.obj;

		if (pair != null) {
			WebView webView = (WebView) pair.first;
			String str = (String) pair.second;
			DailyHtmlWrapper.updateLoadedImage(str, webView);
		}
	}
}
