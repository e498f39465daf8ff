/*
 * Drives the loading indicator of CooperationActivity from WebView load progress. The indicator is
 * hidden once progress reaches 100 and shown for any other value.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CooperationWebChromeClient extends WebChromeClient {
	final CooperationActivity activity;

	CooperationWebChromeClient(CooperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView webView, int progress) {
		// Only exactly 100 counts as done, so a report of 99 followed by 100 turns the indicator
		// from visible to gone.
		if (progress == 100) {
			this.activity.loadingView.setVisibility(View.GONE);
		} else {
			this.activity.loadingView.setVisibility(View.VISIBLE);
		}
	}
}
