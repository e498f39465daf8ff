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

	SumDetailWebViewClient(DailySumDetailActivity paramDailySumDetailActivity, DailyBean paramDailyBean, ArrayList<String> paramArrayList) {
		activity = paramDailySumDetailActivity;
		bean = paramDailyBean;
		resources = paramArrayList;
	}

	@Override
	public void onPageFinished(WebView paramWebView, String paramString) {
		// Images are downloaded and the loading views are hidden only when interceptUrl does not
		// take the URL.
		if (!this.activity.interceptUrl(paramString, this.bean.type, this.bean.date)) {
			// Downloaded images are reported to updateHandler, which puts them into this WebView.
			new DownloadWebImgTask(activity.updateHandler, paramWebView, this.resources).start();
			Message localMessage = new Message();
			// what 1 tells the load handler to hide the tip and reload views.
			localMessage.what = 1;
			activity.loadHandler.sendMessage(localMessage);
		}
	}

	@Override
	public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
		LogUtil.logInfo(activity.logTag, "onPage::Page load start url:" + paramString);
	}

	/**
	 * Load errors show nothing here.
	 */
	@Override
	public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		LogUtil.logInfo(activity.logTag, "shouldOverrideUrlLoading::url " + paramString);
		// The interceptUrl result is ignored; the super return value is used anyway.
		activity.interceptUrl(paramString, this.bean.type, this.bean.date);
		return super.shouldOverrideUrlLoading(paramWebView, paramString);
	}
}
