package cn.soldedor.android.pro.activity;

import android.webkit.WebChromeClient;

class SumMsgWebChromeClient extends WebChromeClient
{
  final DailySumMsgActivity activity;

  SumMsgWebChromeClient(DailySumMsgActivity paramDailySumMsgActivity)
  {
    this.activity = paramDailySumMsgActivity;
  }

  /**
   * Console messages from the page are dropped.
   */
  public void onConsoleMessage(String paramString1, int paramInt, String paramString2)
  {
  }
}
