/*
 * Watches the WebView of one daily page, bound to that page's DailyBean, page list and pager
 * index. When a page finishes and the activity does not intercept its URL, it starts
 * DownloadWebImgTask, which reports to the activity's dataLoadHandler. It also posts a what=1
 * message with the index to pageLoadHandler so that the page's progress and error panels are
 * hidden. Each navigation goes through activity.interceptUrl first, and load errors are logged and
 * shown as a long toast.
 */
package cn.soldedor.android.pro.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.dailys.html.DownloadWebImgTask;
import cn.soldedor.android.pro.util.LogUtil;

import java.util.ArrayList;

class DailyWebViewClient extends WebViewClient {
	final DailyActivity activity;
	private final ArrayList pages;
	private final DailyBean bean;
	private final int index;

	DailyWebViewClient(DailyActivity activity, DailyBean bean, ArrayList pages, int index) {
		this.activity = activity;
		this.bean = bean;
		this.pages = pages;
		this.index = index;
	}

	public void onPageFinished(WebView webView, String url) {
		LogUtil.logInfo(this.activity.logTag, "onPageFinished::Page load finish url:" + url);
		// An intercepted URL has been handled by the activity, so neither the image download nor
		// the finished message is sent for it.
		if (!this.activity.interceptUrl(url, this.activity.type, this.bean.date)) {
			DownloadWebImgTask task = new DownloadWebImgTask(this.activity.dataLoadHandler, webView, this.pages);
			task.start();

			Message message = new Message();
			Bundle data = new Bundle();
			data.putInt("index", this.index);
			message.what = 1;
			message.setData(data);

			this.activity.pageLoadHandler.sendMessage(message);
		}
	}

	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		LogUtil.logInfo(this.activity.logTag, "onPage::Page load start url:" + url);
	}

	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		LogUtil.logInfo(this.activity.logTag, "onReceivedError::failingUrl:" + failingUrl + " description:" + description);
		Toast.makeText(this.activity, "网页错误: " + errorCode + " 网页不可用", Toast.LENGTH_LONG).show();
	}

	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		LogUtil.logInfo(this.activity.logTag, "shouldOverrideUrlLoading::url " + url);
		// Returning true for an intercepted URL stops the WebView from loading it; for any other
		// URL the default WebViewClient behaviour decides.
		return this.activity.interceptUrl(url, this.activity.type, this.bean.date) ? true : super.shouldOverrideUrlLoading(webView, url);
	}
}
