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

  SumMsgWebViewClient(DailySumMsgActivity activity, DailyBean dailyBean, ArrayList<String> paramArrayList) {
    this.activity = activity;
    this.bean = dailyBean;
    this.resources = paramArrayList;
  }

  public void onPageFinished(WebView paramWebView, String paramString) {
    // Images are downloaded and the content is shown only when interceptUrl does not take the URL.
    if (!this.activity.interceptUrl(paramString, this.bean.type, this.bean.date)) {
      // Image results go to loadHandler; what 2 goes to updateHandler.
      DownloadWebImgTask localDownloadWebImgTask = new DownloadWebImgTask(this.activity.loadHandler, paramWebView, this.resources);
      localDownloadWebImgTask.start();
      Message message = new Message();
      message.what = 2;
      this.activity.updateHandler.sendMessage(message);
    }
  }

  public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
  }

  /**
   * Load errors show nothing here.
   */
  public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
  }

  public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
    // The interceptUrl result is ignored; the super return value is used anyway.
    this.activity.interceptUrl(paramString, this.bean.type, this.bean.date);
    return super.shouldOverrideUrlLoading(paramWebView, paramString);
  }
}
