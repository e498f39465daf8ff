package cn.soldedor.android.pro.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.dailys.html.DownloadWebImgTask;

import java.util.ArrayList;

/**
 * 显示 WebView 的客户端
 * */
class SumMsgWebViewClient extends WebViewClient {
  private final DailyBean bean;
  private final ArrayList<String> resources;
  final DailySumMsgActivity activity;

  SumMsgWebViewClient(DailySumMsgActivity activity, DailyBean dailyBean, ArrayList<String> urls) {
    this.activity = activity;
    this.bean = dailyBean;
    this.resources = urls;
  }

  public void onPageFinished(WebView view, String url) {
    // A URL handled by interceptUrl starts no downloads and leaves the content state unchanged.
    if (!this.activity.interceptUrl(url, this.bean.type, this.bean.date)) {
      DownloadWebImgTask task = new DownloadWebImgTask(this.activity.loadHandler, view, this.resources);
      task.start();
      Message message = new Message();
      message.what = 2;
      this.activity.updateHandler.sendMessage(message);
    }
  }

  public void onPageStarted(WebView view, String url, Bitmap favicon) {
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    this.activity.interceptUrl(url, this.bean.type, this.bean.date);
    // The return value is the default WebViewClient's, regardless of what interceptUrl decided.
    return super.shouldOverrideUrlLoading(view, url);
  }
}
