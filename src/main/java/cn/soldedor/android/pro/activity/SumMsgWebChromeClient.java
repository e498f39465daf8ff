package cn.soldedor.android.pro.activity;

import android.webkit.WebChromeClient;

class SumMsgWebChromeClient extends WebChromeClient
{
  final DailySumMsgActivity activity;

  SumMsgWebChromeClient(DailySumMsgActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Console messages from the page are dropped.
   */
  public void onConsoleMessage(String message, int lineNumber, String sourceId)
  {
  }
}
