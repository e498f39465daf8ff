package cn.soldedor.android.pro.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.dailys.html.DownloadWebImgTask;
import cn.soldedor.android.pro.util.LogUtil;

import java.util.ArrayList;

/**
 * 详情界面 webview 处理
 *
 * */
class SumDetailWebViewClient extends WebViewClient {
	private final DailyBean bean;
	final DailySumDetailActivity activity;
	private final ArrayList<String> resources;

	SumDetailWebViewClient(DailySumDetailActivity detailActivity, DailyBean dailyBean, ArrayList<String> urls) {
		activity = detailActivity;
		bean = dailyBean;
		resources = urls;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// A URL that interceptUrl handles skips both the image download and the code 1 message.
		if (!this.activity.interceptUrl(url, this.bean.type, this.bean.date)) {
			new DownloadWebImgTask(activity.updateHandler, view, this.resources).start();
			Message msg = new Message();
			msg.what = 1;
			activity.loadHandler.sendMessage(msg);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.logInfo(activity.logTag, "onPage::Page load start url:" + url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.logInfo(activity.logTag, "shouldOverrideUrlLoading::url " + url);
		activity.interceptUrl(url, this.bean.type, this.bean.date);
		// Whatever interceptUrl does, the return value comes from the default WebViewClient, not
		// from interceptUrl.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
