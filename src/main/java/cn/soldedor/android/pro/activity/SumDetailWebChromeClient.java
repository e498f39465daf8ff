/*
 * A WebChromeClient tied to one DailySumDetailActivity that overrides the page console hook so
 * nothing is done with page console output.
 */
package cn.soldedor.android.pro.activity;

import android.webkit.WebChromeClient;

class SumDetailWebChromeClient extends WebChromeClient
{
  /**
   * Held for the life of the client and not used by the shown methods.
   */
  final DailySumDetailActivity activity;

  SumDetailWebChromeClient(DailySumDetailActivity activity)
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
