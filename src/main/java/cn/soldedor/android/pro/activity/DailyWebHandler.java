/*
 * Takes a Pair of WebView and String from msg.obj and passes both to
 * DailyHtmlWrapper.updateLoadedImage, so the image update runs on this handler's thread. A null
 * obj is ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.webkit.WebView;

import cn.soldedor.android.pro.dailys.html.DailyHtmlWrapper;

class DailyWebHandler extends Handler {
	final DailyActivity activity;

	DailyWebHandler(DailyActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Pair data = (Pair) msg.obj;
		if (data != null) {
			WebView webView = (WebView) data.first;
			DailyHtmlWrapper.updateLoadedImage((String) data.second, webView);
		}
	}
}
