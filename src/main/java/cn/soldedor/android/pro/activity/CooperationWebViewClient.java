/*
 * Keeps every link navigation inside the same WebView. It loads the requested URL itself and
 * returns true, so the navigation is not handed to any outside handler.
 */
package cn.soldedor.android.pro.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CooperationWebViewClient extends WebViewClient {
	final CooperationActivity activity;

	CooperationWebViewClient(CooperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		webView.loadUrl(url);
		return true;
	}
}
