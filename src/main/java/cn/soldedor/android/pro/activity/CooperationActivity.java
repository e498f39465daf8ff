/*
 * Shows a web page in a WebView under a header title, both taken from the launching Intent's
 * cooperation_name and cooperation_url extras. JavaScript is enabled, page events go to
 * CooperationWebViewClient and CooperationWebChromeClient, back steps through web history before
 * closing, and onResume registers this screen with the application.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.util.StringUtil;

/**
 * 交互合作界面
 *
 */
public class CooperationActivity extends BaseActivity {

	private ImageView backButton = null;
	private TextView titleText = null;
	private WebView webView;
	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903099);
		Intent intent = this.getIntent();
		
		String cooperationName = intent.getStringExtra("cooperation_name");
		String cooperationUrl = intent.getStringExtra("cooperation_url");
		
		backButton = (ImageView) this.findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new FinishClickListener(this));

		titleText = (TextView) this.findViewById(R.id.txt_header);
		titleText.setText(cooperationName);
		
		loadingView = findViewById(R.id.view_loading);
		webView = (WebView)findViewById(R.id.settings_wv_cooperation);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CooperationWebViewClient(this));
		webView.setWebChromeClient(new CooperationWebChromeClient(this));
		// With no URL the WebView stays empty while the header and back button still work.
		if (!StringUtil.isEmpty(cooperationUrl)) {
			webView.loadUrl(cooperationUrl);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through the page history first and closes the screen only when no earlier
			// page remains; both paths consume the key.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the application's current activity on each resume.
		DictApplication.getInstance().setCurrentActivity(this);
	}
}
