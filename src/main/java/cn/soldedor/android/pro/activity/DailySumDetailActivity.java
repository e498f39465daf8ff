/*
 * Displays one daily summary entry as HTML in a WebView and lets the user share it through several
 * channels. onCreate runs initData, which reads the SUM_URL, TYPE and DATE extras, pulls the
 * numeric index out of the summary URL and resolves the title and WebView base URL. It then runs
 * initViews, which binds the views and starts a SumDetailLoadThread; the reload view starts
 * another such thread once a network is connected. createWebView turns a DailyBean into a
 * configured WebView whose clients receive the bean, and interceptUrl sends one kind of link to an
 * external browser. Every share option reads the dailyBean field, falling back to string resources
 * while it is null, and builds its link with getShareUrl.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.dailys.html.DailyHtmlWrapper;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.QqShareTool;
import cn.soldedor.android.pro.util.SmsTool;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.UrlFactory;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.util.WeChatShare;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DailySumDetailActivity extends BaseActivity implements
		View.OnClickListener {

	String logTag = "DailySumDetailActivity";

	private ImageView closeButton;
	private Context context;
	private String baseUrl;

	ImageView moreButton;
	LinearLayout contentLayout;
	View tipView;
	View reloadView;
	DailyBean dailyBean;

	private View rootView = null;
	private int padding;
	private TextView titleView;

	String sumUrl;
	String type;
	String date;
	String index;
	String title;
	String sumDetailType;
	/**
	 * Package-visible, like the view and bean fields, so the handler and thread helper classes
	 * constructed with this activity can reach them.
	 */
	Handler loadHandler = new SumDetailHandler(this);
	Handler updateHandler = new SumDetailWebHandler(this);
	Dialog dialog = null;

	/**
	 * Matches the first "index=" followed by any run of digits, possibly none; parseIndex keeps
	 * only the part after the '='.
	 */
	private static Pattern indexPattern = Pattern.compile("index=\\d*",
			Pattern.DOTALL);

	/**
	 * Needs a non-null bean and the baseUrl set by initData, since the HTML is loaded against that
	 * base; software layering, settings and clients carrying the bean and its res list are applied
	 * after the load call.
	 */
	WebView createWebView(DailyBean dailyBean) {
		String html = dailyBean.html;
		ArrayList<String> srcList = dailyBean.res;

		WebView mWebView = new WebView(this);
		mWebView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		LogUtil.logInfo(logTag, "initDailyWebView::date" + dailyBean.date
				+ " html:" + html);
		mWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);

		configureWebView(mWebView);

		SumDetailWebViewClient mWebViewClient = new SumDetailWebViewClient(this, dailyBean, srcList);
		mWebView.setWebViewClient(mWebViewClient);

		SumDetailWebChromeClient chromeClient = new SumDetailWebChromeClient(this);
		mWebView.setWebChromeClient(chromeClient);

		return mWebView;
	}

	/**
	 * Only the last two characters decide: a type ending in "11", "12" or "13" picks one of three
	 * string resources, so "A12" and "12" give the same label; a null, empty or other type gives
	 * "".
	 */
	String getTypeLabel(String type) {
		String label = "";
		if (!TextUtils.isEmpty(type)) {
			if (type.endsWith("11")) {
				label = getString(R.string.common_no_network_tip);
			} else if (type.endsWith("12")) {
				label = getString(R.string.daily_note);
			} else if (type.endsWith("13")) {
				label = getString(R.string.daily_sentence);
			}
		}
		return label;
	}

	/**
	 * withTypePrefix true returns the bean's dshare text (used by the share editor), false its
	 * dtext; before a bean exists both return the generic share-content string.
	 */
	private String getContentText(boolean withTypePrefix) {
		if (dailyBean == null) {
			return getString(R.string.daily_share_content);
		}
		return withTypePrefix ? dailyBean.dshare : dailyBean.dtext;
	}

	private void configureWebView(WebView mWebView) {
		// On HONEYCOMB and later a software layer is requested through reflection; if the method
		// cannot be found or invoked, the failure is only logged and the WebView keeps its default
		// layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			boolean support = true;
			try {
				Method method = View.class.getMethod("setLayerType", new Class[] {
						int.class, Paint.class });
				method.invoke(mWebView, new Object[] { View.LAYER_TYPE_SOFTWARE, new Paint() });
			} catch (Exception e) {
				support = false;
			}
			if (support) {
				LogUtil.logInfo(logTag, "initDailyWebView::invoke setLayerType sucessful!!!");
			} else {
				LogUtil.logInfo(logTag, "initDailyWebView::invoke setLayerType failed!!!");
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
	 * Returns true only when it has handled the URL itself: scheme type 3 is opened with an
	 * ACTION_VIEW intent, and every other type returns false so the caller deals with it.
	 */
	boolean interceptUrl(String findedUrl, String message,
			String result) {
		boolean status = false;

		int urlType = DailyHtmlWrapper.getSchemeType(findedUrl);
		LogUtil.logInfo(logTag, "interceptAndDealUrl::url_type:" + urlType
				+ " url:" + findedUrl);
		switch (urlType) {
		// links to be opened in the external browser
		case 3:
			// replaceFirst takes a regex, but "newbrowser:" contains no special characters, so
			// exactly that literal text is removed, and only its first occurrence.
			String newUrl = findedUrl.replaceFirst("newbrowser:", "");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(newUrl);
			intent.setData(content_url);
			DailySumDetailActivity.this.startActivity(intent);
			status = true;
			break;

		default:
			break;
		}
		return status;
	}

	/**
	 * inLocal true returns the local cached picture path only when that file exists, so callers
	 * get null rather than a path to a missing file; false returns the bean's remote pic URL; no
	 * bean or an empty pic gives null.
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
	 * Must run before initViews, which applies the title and padding set here; parseIndex needs
	 * sumUrl, type and date read first.
	 */
	private void initData() {
		context = this;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent mIntent = getIntent();
		sumUrl = mIntent.getStringExtra("SUM_URL");
		type = mIntent.getStringExtra("TYPE");
		date = mIntent.getStringExtra("DATE");
		// 10dp converted to pixels for the screen density, used on all four sides of the content
		// layout.
		padding = StringUtil.dipToPx(this, 10.0F);
		parseIndex();
		title = DailyHelper.getItemTitle(context, PreferenceStore.getInstance()
				.getFavoriteSetting(), type);
		baseUrl = DailyHtmlWrapper.getBaseUrl();

		LogUtil.logInfo(logTag, "initData::baseUrl:" + baseUrl);
		LogUtil.logInfo(logTag, "initData::mUrl:" + sumUrl + " mType:" + type
				+ " mDate:" + date + " mIndex:" + index);
	}

	/**
	 * shareId picks the channel: 0 QQ, 1 editor, 3 WeChat, 4 timeline, 5 copy, 6 Qzone. Without a
	 * date, or without an index in the summary URL (null, or "" from a bare "index="), the link is
	 * the not-available text.
	 */
	private String getShareUrl(int shareId) {
		return date != null && !TextUtils.isEmpty(index) ? UrlFactory.wordShareUrl(type, date,
				Integer.parseInt(index), shareId) : getString(R.string.daily_share_not_available);
	}

	/**
	 * Example: a sumUrl containing "index=42&x=1" yields index "42", and with type "T" and date
	 * "D" sumDetailType becomes "T_D_42". With no match index stays null and the key ends in
	 * "_null"; a bare "index=" gives "". sumUrl must be non-null, since Pattern.matcher throws
	 * NullPointerException on null.
	 */
	private void parseIndex() {
		Matcher matcher = indexPattern.matcher(sumUrl);
		if (matcher.find()) {
			index = matcher.group();
			if (!TextUtils.isEmpty(index)) {
				int start = index.lastIndexOf("=");
				index = index.substring(start + 1, index.length());
			}
		}
		sumDetailType = new StringBuilder(String.valueOf(type)).append("_").append(date)
				.append("_").append(index).toString();
		LogUtil.logInfo(logTag, "initData::mSumDetailType:" + sumDetailType);
	}

	private void initViews() {
		rootView = (View) findViewById(R.id.activitySumDetail);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);

		closeButton = (ImageView) findViewById(R.id.back);
		closeButton.setOnClickListener(this);
		closeButton.setVisibility(View.VISIBLE);

		moreButton = (ImageView) findViewById(R.id.share);
		moreButton.setOnClickListener(this);
		moreButton.setImageResource(R.drawable.ic_more);

		tipView = findViewById(R.id.layoutTip);
		contentLayout = (LinearLayout) findViewById(R.id.layoutContent);
		contentLayout.setPadding(padding, padding, padding, padding);
		reloadView = findViewById(R.id.layoutReload);
		reloadView.setOnClickListener(this);

		new SumDetailLoadThread(this).start();
	}

	/**
	 * Hides the tip view if it is showing, then finishes; always returns true.
	 */
	private boolean closeActivity() {
		if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
			tipView.setVisibility(View.INVISIBLE);
		}
		finish();
		return true;
	}

	/**
	 * Shows the share guide only when the more button is visible and the preference still allows
	 * it, then clears that preference so later calls skip it. Any exception is swallowed and the
	 * guide simply stays hidden.
	 */
	final void showGuideTip() {
		try {
			if (moreButton.getVisibility() == View.VISIBLE
					&& PreferenceStore.getInstance().isShowShareGuide()) {
				View guideLayout = (View) findViewById(R.id.item_guide);
				guideLayout.setOnClickListener(new HideViewClickListener2(this));

				// Places the guide against the button: with a 1000px root, a 100px button and 10px
				// top padding, topPadding = (1000 - 100) / 2 + 10 = 460.
				int topPadding = (rootView.getHeight() - moreButton
						.getHeight()) / 2 + moreButton.getPaddingTop();
				int rightPadding = moreButton.getPaddingRight();
				if (guideLayout != null) {
					guideLayout.setPadding(0, topPadding, rightPadding, 0);
					guideLayout.setVisibility(View.VISIBLE);

					PreferenceStore.getInstance().setShowShareGuide(false);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds a new dialog on every tap and stores it in dialog so dismissDialog can close it; each
	 * share option routes its click back to onClick by view id, while cancel has its own listener.
	 */
	private void showShareDialog() {
		dialog = new Dialog(this, R.style.DialogTheme);
		View dialogView = View.inflate(this, R.layout.dialog_customshare, null);
		ViewVisibilityUtil.updateVisibilityInView(dialogView);
		ImageView cancelBtn = (ImageView) dialogView
				.findViewById(R.id.btnCancel);
		cancelBtn.setOnClickListener(new SumDetailDismissClickListener(this));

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
	 * The field is cleared only while the dialog is showing; a dialog already closed by touching
	 * outside keeps its reference until the next showShareDialog replaces it.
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
	 * Joins title, content and link on separate lines and passes them to SmsTool.shareViaSms;
	 * nothing is sent when the title or link is empty, and a null content is appended by
	 * StringBuilder as "null".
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

	/**
	 * Dispatches on view id: back closes, reload retries, share opens the dialog, and each dialog
	 * option records its analytics event before running its share method.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeActivity();
			break;

		// Without any network only a toast appears and the reload view stays; otherwise the tip
		// view replaces the reload view and a new load thread starts.
		case R.id.layoutReload:
			if (!NetworkUtil.isAnyNetworkConnected()) {
				UiHelper.getInstance().showToast(this,
						R.string.common_no_network_tip,
						1000);
			} else {
				tipView.setVisibility(View.VISIBLE);
				reloadView.setVisibility(View.GONE);

				new SumDetailLoadThread(this).start();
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
			showShareDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_sum_detail);

		initData();
		initViews();
	}

	/**
	 * Closes an open share dialog so its window is not left attached to a finishing activity.
	 */
	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}

	/**
	 * Registers this activity as the application's current one each time it returns to the
	 * foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
	}
}
