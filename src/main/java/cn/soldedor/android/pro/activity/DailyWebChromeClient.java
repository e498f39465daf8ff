/*
 * Chrome client for DailyActivity's web view; it keeps a reference to the activity but overrides
 * only the old three-argument console hook.
 */
package cn.soldedor.android.pro.activity;

import android.webkit.WebChromeClient;

class DailyWebChromeClient extends WebChromeClient
{
  final DailyActivity activity;

  DailyWebChromeClient(DailyActivity activity)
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
