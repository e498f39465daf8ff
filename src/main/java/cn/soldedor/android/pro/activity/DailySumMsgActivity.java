/*
 * Loads a daily message page named by the MSG_URL extra into a WebView and offers a sharing menu.
 * onCreate binds the views, then reads the extra and base URL, then loadContent hides the content,
 * shows the tip and starts a SumMsgLoadThread; it also records the notification click time in
 * seconds. createWebView turns a DailyBean into a configured WebView, and each share option reads
 * the dailyBean field with string-resource fallbacks while it is null. The reload view retries
 * loadContent once a network is connected.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.dailys.html.DailyHtmlWrapper;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.QqShareTool;
import cn.soldedor.android.pro.util.SmsTool;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.UrlFactory;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.util.WeChatShare;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DailySumMsgActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton = null;
	ImageView moreButton = null;
	private TextView titleView;

	LinearLayout contentLayout;
	View tipView;
	View reloadView;
	DailyBean dailyBean;

	String msgUrl = null;
	/**
	 * Package-visible, like the view and bean fields, so the handler, thread and client helper
	 * classes built with this activity can reach them.
	 */
	Handler loadHandler = new SumMsgWebHandler(this);
	Handler updateHandler = new SumMsgHandler(this);
	Dialog dialog = null;

	private String baseUrl;

	/**
	 * Requires a non-null bean and the baseUrl from initData; the HTML is loaded against that
	 * base, then software layering, settings, and clients carrying the bean and its res list are
	 * attached.
	 */
	WebView createWebView(DailyBean dailyBean) {
		String html = dailyBean.html;
		ArrayList<String> srcList = dailyBean.res;

		WebView mWebView = new WebView(this);
		mWebView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		mWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);

		configureWebView(mWebView);

		SumMsgWebViewClient mWebViewClient = new SumMsgWebViewClient(this, dailyBean, srcList);
		mWebView.setWebViewClient(mWebViewClient);

		SumMsgWebChromeClient chromeClient = new SumMsgWebChromeClient(this);
		mWebView.setWebChromeClient(chromeClient);

		return mWebView;
	}

	/**
	 * Returns the bean's dshare text when withTypePrefix is true (the share editor) and dtext
	 * otherwise; before a bean exists both give the generic share-content string.
	 */
	private String getContentText(boolean withTypePrefix) {
		if (dailyBean == null) {
			return getString(R.string.daily_share_content);
		}
		return withTypePrefix ? dailyBean.dshare : dailyBean.dtext;
	}

	private void configureWebView(WebView mWebView) {
		// Requests a software layer through reflection on HONEYCOMB and later; any failure is
		// silently ignored and the default layer stays.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Method method = View.class.getMethod("setLayerType", new Class[] {
						int.class, Paint.class });
				method.invoke(mWebView, new Object[] { View.LAYER_TYPE_SOFTWARE, new Paint() });
			} catch (Exception e) {
			}
		}

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportMultipleWindows(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setAppCacheEnabled(false);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}

	/**
	 * Opens scheme type 3 URLs in an external browser after removing their first "newbrowser:" and
	 * returns true; any other type returns false so the caller handles it.
	 */
	boolean interceptUrl(String findedUrl, String message,
			String result) {
		boolean status = false;

		int urlType = DailyHtmlWrapper.getSchemeType(findedUrl);
		switch (urlType) {
		// links to be opened in the external browser
		case 3:
			String newUrl = findedUrl.replaceFirst("newbrowser:", "");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(newUrl);
			intent.setData(content_url);
			DailySumMsgActivity.this.startActivity(intent);
			status = true;
			break;

		default:
			break;
		}
		return status;
	}

	/**
	 * inLocal true gives the local cached picture path only if that file exists; false gives the
	 * remote pic URL; no bean or an empty pic gives null.
	 */
	private String getImageUrl(boolean inLocal) {
		String result = null;
		if (dailyBean == null || StringUtil.isEmpty(dailyBean.pic)) {
			// no image
		} else if (!inLocal) {
			result = dailyBean.pic;
		} else {
			String local = DailyHtmlWrapper.getHtmlBaseUrl(dailyBean.pic,
					2, false);
			if (DataManager.fileExists(local)) {
				result = local;
			}
		}
		return result;
	}

	/**
	 * Must run before loadContent, which toggles contentLayout, tipView and reloadView bound here;
	 * the tip text is set to the no-network message.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		moreButton = (ImageView) findViewById(R.id.share);
		moreButton.setImageResource(R.drawable.ic_more);
		moreButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.daily_article_title);

		int padding = StringUtil.dipToPx(this, 10.0F);
		contentLayout = (LinearLayout) findViewById(R.id.layoutContent);
		contentLayout.setPadding(padding, padding, padding, padding);
		tipView = findViewById(R.id.layoutTip);
		reloadView = findViewById(R.id.layoutReload);
		reloadView.setOnClickListener(this);
		TextView tipText = (TextView) findViewById(R.id.textTip);
		tipText.setText(R.string.common_no_network_tip);
	}

	/**
	 * Builds the link from the bean's own type and date with the index fixed at 1; shareId follows
	 * the channel numbers the share methods below pass (0, 1, 3, 4, 5, 6). Before the bean loads
	 * the link is the not-available text.
	 */
	private String getShareUrl(int shareId) {
		return dailyBean != null ? UrlFactory.wordShareUrl(dailyBean.type,
				dailyBean.date, 1, shareId) : getString(R.string.daily_share_not_available);
	}

	/**
	 * A missing intent leaves msgUrl null, which makes loadContent do nothing.
	 */
	private void initData() {
		Intent startIntent = getIntent();
		if (startIntent != null) {
			msgUrl = startIntent.getStringExtra("MSG_URL");
		}
		baseUrl = DailyHtmlWrapper.getBaseUrl();
	}

	/**
	 * For a null or empty msgUrl neither the tip nor a thread appears; otherwise the old content
	 * and the reload view are hidden behind the tip before the background load begins.
	 */
	private void loadContent() {
		if (!StringUtil.isEmpty(msgUrl)) {
			contentLayout.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			reloadView.setVisibility(View.GONE);

			new SumMsgLoadThread(this).start();
		}
	}

	/**
	 * A new dialog each time, kept in dialog for dismissDialog; each option routes back to onClick
	 * by its view id.
	 */
	private void showMoreDialog() {
		dialog = new Dialog(this, R.style.DialogTheme);
		View dialogView = View.inflate(this, R.layout.dialog_customshare, null);
		ViewVisibilityUtil.updateVisibilityInView(dialogView);
		ImageView cancelBtn = (ImageView) dialogView
				.findViewById(R.id.btnCancel);
		cancelBtn.setOnClickListener(new SumMsgDismissClickListener(this));

		View sinaLayout = (View) dialogView.findViewById(R.id.layoutSina);
		sinaLayout.setOnClickListener(this);
		View wxcircleLayout = (View) dialogView
				.findViewById(R.id.layoutWxcircle);
		wxcircleLayout.setOnClickListener(this);
		View editShareLayout = (View) dialogView
				.findViewById(R.id.layoutEditshare);
		editShareLayout.setOnClickListener(this);
		View qzoneLayout = (View) dialogView.findViewById(R.id.layoutQzone);
		qzoneLayout.setOnClickListener(this);
		View wxLayout = (View) dialogView.findViewById(R.id.layoutWx);
		wxLayout.setOnClickListener(this);
		View copyUrlLayout = (View) dialogView.findViewById(R.id.layoutCopyUrl);
		copyUrlLayout.setOnClickListener(this);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/**
	 * Clears the field only while the dialog is showing.
	 */
	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private String getShareTitle() {
		return dailyBean != null ? dailyBean.dtitle : getString(R.string.daily_share_title);
	}

	private void shareToWechat() {
		dismissDialog();
		WeChatShare.shareWebpage(this, false, getShareUrl(3),
				getShareTitle(), getContentText(false), getImageUrl(true));
	}

	private void shareToTimeline() {
		dismissDialog();
		WeChatShare.shareWebpage(this, true, getShareUrl(4),
				getShareTitle(), getContentText(false), getImageUrl(true));
	}

	private void shareToQq() {
		dismissDialog();
		String title = getShareTitle();
		String content = getContentText(false);
		String imageUrl = getImageUrl(false);
		String url = getShareUrl(0);
		QqShareTool.shareToQQ(this, title, content, url, imageUrl,
				getString(R.string.app_name));
	}

	private void shareToWeibo() {
		dismissDialog();
		String title = getShareTitle();
		String content = getContentText(false);
		String imageUrl = getImageUrl(false);
		String url = getShareUrl(6);
		QqShareTool.shareToQzone(this, title, content, url, imageUrl);
	}

	private void openShareEditor() {
		dismissDialog();
		String content = getContentText(true);
		String imageUrl = getImageUrl(true);
		String url = getShareUrl(1);
		if (!StringUtil.isEmpty(content)) {
			Intent intent = new Intent(this, ShareEditActivity.class);
			intent.putExtra("shareContent", content);
			intent.putExtra("shareUrl", url);
			intent.putExtra("shareImageUrl", imageUrl);
			startActivity(intent);
		}
	}

	/**
	 * Sends title, content and link joined by newlines through SmsTool.shareViaSms, skipping it
	 * when the title or link is empty.
	 */
	private void copyToClipboard() {
		dismissDialog();
		String title = getShareTitle();
		String content = getContentText(false);
		String url = getShareUrl(5);
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
			String sendText = new StringBuilder(title).append("\n")
					.append(content).append("\n").append(url).toString();
			SmsTool.shareViaSms(this, sendText);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		// Without a network a toast is shown; otherwise loadContent restarts the load.
		case R.id.layoutReload:
			if (!NetworkUtil.isAnyNetworkConnected()) {
				UiHelper.getInstance().showToast(this,
						R.string.common_no_network_tip,
						1000);
			} else {
				loadContent();
			}
			break;

		case R.id.layoutWxcircle:
			StatisticsUtil.getInstance().trackEvent("e36");
			shareToTimeline();
			break;

		case R.id.layoutSina:
			StatisticsUtil.getInstance().trackEvent("e35");
			shareToWechat();
			break;

		case R.id.layoutQzone:
			StatisticsUtil.getInstance().trackEvent("e33");
			shareToQq();
			break;

		case R.id.layoutWx:
			StatisticsUtil.getInstance().trackEvent("e34");
			shareToWeibo();
			break;

		case R.id.layoutEditshare:
			StatisticsUtil.getInstance().trackEvent("e37");
			openShareEditor();
			break;

		case R.id.layoutCopyUrl:
			StatisticsUtil.getInstance().trackEvent("e39");
			copyToClipboard();
			break;

		case R.id.share:
			StatisticsUtil.getInstance().trackEvent("e27");
			showMoreDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * initViews must precede loadContent because loadContent changes the bound views, and initData
	 * must precede it so msgUrl is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.activity_daily_sum_msg);

		initViews();
		initData();
		loadContent();

		// The value from getCurrentTimeMillis is divided by 1000, so the click time is stored in
		// whole seconds.
		PreferenceStore.getInstance().setNotifyMsgClicktimeInfo(TimeUtil.getCurrentTimeMillis() / 1000L);
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}

	/**
	 * The back key finishes directly and reports the event as handled; other keys get default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}
}
