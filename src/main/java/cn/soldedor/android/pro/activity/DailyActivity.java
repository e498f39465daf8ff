/*
 * Shows one daily item type as four swipeable pages, one per day from three days ago through
 * today, each loaded by a background DailyLoadThread and later shown in a WebView built by
 * createWebView. The intent extras give the type and an optional date to open on. Selecting a page
 * makes its DailyHolder current, and the header, the source link, the share actions and the
 * JavaScript sound animation all read from that holder. Links tapped in a page go through
 * interceptUrl: a sound link is played from the cache or downloaded first by an ActionTask, and a
 * new-window link opens a detail screen. The share dialog offers several targets, and each one
 * dismisses the dialog before it builds its text and link.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dailys.beans.AuthInfo;
import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.dailys.html.DailyHtmlWrapper;
import cn.soldedor.android.pro.dictionary.PaginationPageAdapter;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.QqShareTool;
import cn.soldedor.android.pro.util.SmsTool;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.UrlFactory;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.util.WeChatShare;
import cn.soldedor.android.pro.view.SoundImageView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DailyActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, TaskCallback,
		AudioPlayCallback {
	/**
	 * Tag passed to every LogUtil call in this class.
	 */
	String logTag = "DailyseriesActivity";

	// 语音下载
	private ActionTask soundLoader;
	/**
	 * Full intercepted URL of the last sound link, still carrying its "playsound:" prefix; the
	 * animation script compares it with each element's aurl attribute.
	 */
	private String playingSoundUrl;

	private Context context;
	private LayoutInflater inflater;
	private Resources resources;

	private View headerView = null;
	private TextView titleView;
	private ImageView moreButton;
	private ImageView closeButton;

	private ViewPager pager;
	private PaginationPageAdapter pagesAdapter;
	/**
	 * Page views indexed 0 to 3, oldest day first; the index matches DailyHolder.index and the key
	 * in loadedStates.
	 */
	List pageViews;
	private ViewGroup indicatorContainer;
	private ImageView[] indicators;

	private TextView sourceLinkView;
	private TextView dateView;
	private String baseUrl;
	private String title;
	private String userId;
	private View tipLayout;
	private TextView tipText;

	/**
	 * Index of the selected page. It stays at the int default 0 unless initPages finds the
	 * selected date, and onPageSelected changes it.
	 */
	int currentIndex;
	private String selectDate;

	String type;
	/**
	 * Maps each page index to a Boolean load flag. initPages seeds all four with false, so the
	 * unboxing casts in onClick and onPageSelected always find a value.
	 */
	HashMap loadedStates;
	/**
	 * WebView of the current page, the target of the sound-animation scripts; null until a page
	 * whose holder has a WebView is selected.
	 */
	WebView webView;

	Handler pageLoadHandler = new DailyRenderHandler(this);
	Handler dataLoadHandler = new DailyWebHandler(this);
	Dialog shareDialog = null;

	/**
	 * Holder of the selected page; the share getters fall back to resource strings while it is
	 * null.
	 */
	private DailyHolder currentHolder = null;

	/**
	 * Builds a page WebView from a loaded bean. The HTML is loaded against the shared baseUrl, so
	 * relative resources resolve under it. The view client receives the bean's res list and the
	 * page index.
	 */
	WebView createWebView(DailyBean dailyBean, int index) {
		String date = dailyBean.date;
		String webViewBody = dailyBean.html;

		ArrayList interceptedUrls = dailyBean.res;

		WebView dailyWebView = new WebView(this);
		// The view is set disabled before any content is loaded.
		dailyWebView.setEnabled(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		dailyWebView.setLayoutParams(params);

		LogUtil.logInfo(logTag,
				"initDailyWebView::date" + date + " html:" + webViewBody);

		setupWebView(dailyWebView);

		dailyWebView.loadDataWithBaseURL(baseUrl, webViewBody, "text/html",
				"utf-8", null);
		dailyWebView.setWebViewClient(new DailyWebViewClient(this, dailyBean,
				interceptedUrls, index));
		dailyWebView.setWebChromeClient(new DailyWebChromeClient(this));

		return dailyWebView;
	}

	/**
	 * Bundles the per-page state that is kept as a page view's tag. initPages stores the yyyyMMdd
	 * date in the url field, and the WebView and bean stay null until a load fills them in.
	 */
	public final static DailyHolder createHolder(WebView webView, String url,
			DailyBean bean, int index) {
		DailyHolder holder = new DailyHolder();
		holder.webView = webView;
		holder.url = url;
		holder.dailyBean = bean;
		holder.index = index;

		return holder;
	}

	/**
	 * Chooses a label from the last two characters of the date: endings 11, 12 and 13 each map to
	 * a string resource. Any other ending, or an empty or null input, gives an empty string.
	 */
	String getDayLabel(String dateString) {
		String label = "";
		if (!TextUtils.isEmpty(dateString)) {
			if (dateString.endsWith("11")) {
				label = getString(R.string.err_network_unavailable);
			} else if (dateString.endsWith("12")) {
				label = getString(R.string.daily_word_today_label);
			} else if (dateString.endsWith("13")) {
				label = getString(R.string.daily_word_tomorrow_label);
			}
		}

		return label;
	}

	/**
	 * Returns the bean's dshare text when isOfInternet is true and its dtext otherwise. The
	 * share_text resource is kept only while there is no current holder or bean; a null dshare or
	 * dtext is returned as is.
	 */
	private String getContent(boolean isOfInternet) {
		String content = getString(R.string.share_text);
		if (currentHolder != null) {
			if (currentHolder.dailyBean != null) {
				if (isOfInternet) {
					content = currentHolder.dailyBean.dshare;
				} else {
					content = currentHolder.dailyBean.dtext;
				}
			}
		}
		return content;
	}

	private void setupWebView(WebView webView) {
		// setLayerType only exists from API 11. It is called through reflection with 1, the value
		// of View.LAYER_TYPE_SOFTWARE, and a failure is only logged, so setup goes on.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// setLayerType is looked up by reflection (API 11+)
				Method method = View.class.getMethod("setLayerType",
						new Class[] { int.class, Paint.class });
				method.invoke(webView, new Object[] { Integer.valueOf(1),
						new Paint() });
				LogUtil.logInfo(logTag,
						"setupWebView::invoke setLayerType sucessful!!!");
			} catch (Exception e) {
				LogUtil.logInfo(logTag,
						"setupWebView::invoke setLayerType failed!!!");
			}
		}

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		WebSettings webSettings = webView.getSettings();
		// JavaScript is needed because the sound animation is driven by javascript: URLs loaded
		// into this view.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(false);

		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}

	/**
	 * Needs a non-empty label and source, otherwise the default source text is shown and the click
	 * listener is left unchanged. Only the part after the colon is coloured: label "From" and
	 * source "Web" give "From:Web", coloured from index 5 to 8.
	 */
	private void showSourceLink(AuthInfo authInfo) {
		if (authInfo != null && !TextUtils.isEmpty(authInfo.label)
				&& !TextUtils.isEmpty(authInfo.source)) {
			String sourceString = new StringBuilder(authInfo.label).append(":")
					.append(authInfo.source).toString();
			String sourceUrl = authInfo.url;

			SpannableString styledText = new SpannableString(sourceString);
			styledText.setSpan(
					new ForegroundColorSpan(resources
							.getColor(R.color.daily_word_source_link_green)),
					authInfo.label.length() + 1, sourceString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			sourceLinkView.setText(styledText);

			sourceLinkView.setOnClickListener(new DailyLinkClickListener(this,
					sourceUrl));
		} else {
			sourceLinkView.setText(R.string.daily_word_source_text);
		}
	}

	/**
	 * Returns true when this method handled the URL and false for any other scheme type, which
	 * leaves the URL to the caller. The type and date are passed on to the detail screen.
	 */
	boolean interceptUrl(String url, String type, String date) {
		boolean intercepted = true;

		int url_type = DailyHtmlWrapper.getSchemeType(url);
		LogUtil.logInfo(logTag, "interceptAndDealUrl::url_type:" + url_type
				+ " url:" + url);

		switch (url_type) {
		case 1:
			this.playingSoundUrl = url;
			// The prefix is stripped only for playback; playingSoundUrl keeps the full URL that
			// the animation script matches against.
			this.playSound(url.replaceFirst("playsound:", ""));
			break;

		case 2:
			String newUrl = url.replaceFirst("newwindow:", "");
			Intent newIntent = new Intent(this, DailySumDetailActivity.class);
			newIntent.putExtra("SUM_URL", newUrl);
			newIntent.putExtra("TYPE", type);
			newIntent.putExtra("DATE", date);
			startActivity(newIntent);
			break;
		default:
			intercepted = false;
			break;
		}

		return intercepted;
	}

	/**
	 * Reads the bean's pic value. When fromStorage is false it returns that value as is. When true
	 * it maps the value to a local path with getHtmlBaseUrl(pic, 2, false) and returns null unless
	 * a file exists there. The result is also null when there is no holder or bean, or pic is
	 * empty.
	 */
	private String getSoundPath(boolean fromStorage) {
		String soundPath = null;
		if (currentHolder != null) {
			if (currentHolder.dailyBean != null) {
				if (!StringUtil.isEmpty(currentHolder.dailyBean.pic)) {
					if (!fromStorage) {
						soundPath = currentHolder.dailyBean.pic;
					} else {
						soundPath = DailyHtmlWrapper.getHtmlBaseUrl(
								currentHolder.dailyBean.pic, 2, false);
						if (!DataManager.fileExists(soundPath)) {
							soundPath = null;
						}
					}
				}
			}
		}
		return soundPath;
	}

	/**
	 * Must run before initViews, which reads title, type, selectDate and inflater. The volume keys
	 * are tied to the music stream so they change playback volume.
	 */
	private void initData() {
		context = this;
		resources = context.getResources();
		inflater = this.getLayoutInflater();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		selectDate = this.getIntent().getStringExtra("SELECT_DATE");
		type = this.getIntent().getStringExtra("TYPE");
		DailyHelper.reportItemOpen(type);
		userId = PreferenceStore.getInstance().getFavoriteSetting();
		title = DailyHelper.getItemTitle(context, userId, type);
		baseUrl = DailyHtmlWrapper.getBaseUrl();
		LogUtil.logInfo(logTag, "initData::baseUrl:" + baseUrl);
		LogUtil.logInfo(logTag, "initData::type:" + type + " select_date:"
				+ selectDate + " title:" + title);
	}

	void playSound(String soundUrl) {
		LogUtil.logInfo(logTag, "playSound::soundUrl " + soundUrl);
		if (!TextUtils.isEmpty(soundUrl) && soundUrl.startsWith("http://")) {
			String fileName = FileNameUtils.getFileName(soundUrl);
			String filePath = DataManager.getSoundDirPath() + fileName;
			LogUtil.logInfo(logTag, "playSound::filePath " + filePath
					+ " soundUrl:" + soundUrl);
			if (DataManager.fileExists(filePath)) {
				AudioPlayer.play(filePath, this, null);
			} else {
				fetchSound(soundUrl);
			}
		}
	}

	private void initViews() {
		headerView = findViewById(R.id.header);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);

		moreButton = (ImageView) findViewById(R.id.more_button);
		moreButton.setOnClickListener(this);
		// The share button is shown only for items that are not summary items; in that case its
		// image is also set here.
		if (!DailyHelper.isSummaryItem(type)) {
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setImageResource(R.drawable.daily_word_share_button_src);
		}

		closeButton = (ImageView) findViewById(R.id.header_close_button);
		closeButton.setOnClickListener(this);
		closeButton.setVisibility(View.VISIBLE);

		pagesAdapter = new PaginationPageAdapter();
		pager = (ViewPager) findViewById(R.id.viewpager);
		// With a limit of 4, all four pages stay attached, so a page loaded in the background
		// keeps its WebView when swiped away.
		pager.setOffscreenPageLimit(4);
		pager.setOnPageChangeListener(this);
		pager.setAdapter(pagesAdapter);

		indicatorContainer = (ViewGroup) findViewById(R.id.pages_indicator_container);

		tipLayout = findViewById(R.id.tab_word_origin_tip_layout);
		tipText = (TextView) findViewById(R.id.tab_word_origin_tip);

		sourceLinkView = (TextView) findViewById(R.id.tab_word_source_link);
		dateView = (TextView) findViewById(R.id.tab_word_date);
		// The header shows the selected date right away; onPageSelected updates it later from the
		// holder.
		if (!TextUtils.isEmpty(selectDate)) {
			dateView.setText(TimeUtil.formatCompactDate(selectDate));
		}
		initPages();
	}

	private void showTip(int resid) {
		// Sets the text every time, so a second call while the tip is visible just replaces the
		// message.
		if (tipLayout.getVisibility() != View.VISIBLE) {
			tipLayout.setVisibility(View.VISIBLE);

		}
		tipText.setText(resid);
	}

	/**
	 * Without a network only a toast is shown. Otherwise any running download is cancelled first,
	 * and the tip stays until onSuccess or onFailure hides it. Op code 29 is what those callbacks
	 * check, and the URL and derived file name are passed as task parameters.
	 */
	private void fetchSound(String url) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			UiHelper.getInstance().showToast(DailyActivity.this,
					R.string.err_network_unavailable, 1000);
		} else {
			if (soundLoader != null) {
				soundLoader.cancelTask();
				soundLoader = null;
			}
			showTip(R.string.play_sound_tip);
			soundLoader = new ActionTask(
					29,
					new Object[] { url, FileNameUtils.getFileName(url) }, this);
			soundLoader.start(url);
		}
	}

	/**
	 * Builds a platform-specific link from the item type and the current holder's date; each share
	 * method passes its own platform number. Without a holder or date it falls back to the
	 * share_url resource.
	 */
	private String getShareLink(int platformType) {
		String url = getString(R.string.share_url);
		if (currentHolder != null) {
			if (currentHolder.url != null) {
				url = UrlFactory.wordShareUrl(type, currentHolder.url, 0,
						platformType);
			}
		}
		return url;
	}

	private void initPages() {
		loadedStates = new HashMap();
		pageViews = new ArrayList();
		long currentTiem = System.currentTimeMillis();
		// Counting down while inserting at position 0 leaves the list in ascending order, so list
		// index equals i. The date offset is i minus 3: i=3 is today and i=0 is three days
		// earlier.
		for (int i = 3; i >= 0; i--) {
			View page = inflater.inflate(R.layout.daily_fragment_layout, null);
			page.findViewById(R.id.load_failed_button).setOnClickListener(this);

			loadedStates.put(i, false);
			pageViews.add(0, page);

			String date = TimeUtil.formatDateAfterDays(currentTiem, i - 3,
					"yyyyMMdd");
			// The holder's url field carries the page date; onClick and onPageSelected read it
			// back as the date.
			page.setTag(createHolder(null, date, null, i));

			DailyLoadThread loadThread = new DailyLoadThread(this, i, type,
					date);
			loadThread.start();

			// When no page date equals selectDate, currentIndex keeps its previous value.
			if (!TextUtils.isEmpty(selectDate) && selectDate.equals(date)) {
				currentIndex = i;
			}
		}

		pagesAdapter.setPages(pageViews);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		params.setMargins(15, 0, 15, 0);

		indicators = new ImageView[4];
		// One indicator per page; only the one at currentIndex starts selected.
		for (int i = 0; i < 4; i++) {

			ImageView view = new ImageView(this);
			view.setLayoutParams(params);
			indicators[i] = view;
			if (i == currentIndex) {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_selected);
			} else {
				indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_not_selected);
			}
			indicatorContainer.addView(indicators[i]);
		}

		pager.setCurrentItem(currentIndex);
	}

	/**
	 * Clears a visible tip before finishing; it always returns true.
	 */
	private boolean dismissTipAndFinish() {
		if (tipLayout != null && tipLayout.getVisibility() == View.VISIBLE) {
			tipLayout.setVisibility(View.INVISIBLE);
			if (tipText != null) {
				tipText.setText(null);
			}
		}
		finish();
		return true;
	}

	private void hideTip() {
		if (tipLayout.getVisibility() == View.VISIBLE) {
			tipLayout.setVisibility(View.INVISIBLE);
			tipText.setText(null);
		}
	}

	/**
	 * Resets every sound element first, so at most one shows the animation. The script then swaps
	 * src for ani_src on the first element of class "sound" whose aurl equals playingSoundUrl.
	 */
	private void playSoundAnimation() {
		stopSoundAnimation();
		if (webView != null) {
			String jsString = "javascript:(function(){var sounds = document.getElementsByClassName(\"sound\"); "
					+ "for(var i=0;i<sounds.length;i++){var aniSrc = sounds[i].getAttribute(\"ani_src\"); "
					+ "var aurl = sounds[i].getAttribute(\"aurl\"); "
					+ " if(aniSrc != null&&aurl == \""
					+ playingSoundUrl
					+ "\") {sounds[i].setAttribute(\"src\",aniSrc);break;}}})()";
			webView.loadUrl(jsString);
			LogUtil.logInfo(logTag, "playSoundAni::jsString:" + jsString);
		}
	}

	/**
	 * Restores src from ori_src on every "sound" element that has one; it does nothing when there
	 * is no current WebView.
	 */
	private void stopSoundAnimation() {
		if (webView != null) {
			String jsString = "javascript:(function(){var sounds = document.getElementsByClassName(\"sound\"); "
					+ "for(var i=0;i<sounds.length;i++){var src = sounds[i].getAttribute(\"ori_src\"); "
					+ " if(src != null) {sounds[i].setAttribute(\"src\",src);}}})()";
			webView.loadUrl(jsString);
			LogUtil.logInfo(logTag, "stopSoundAni::jsString:" + jsString);
		}
	}

	/**
	 * Shows the share guide only while the share button is visible and the preference still allows
	 * it, then clears the preference so it is shown once. The top padding centres the guide on the
	 * button: with a 100px header and a 60px button it is 20 plus the button's top padding. Any
	 * exception is caught and ignored.
	 */
	private void showGuideOnce() {
		try {
			if (moreButton.getVisibility() == View.VISIBLE
					&& PreferenceStore.getInstance().isShowShareGuide()) {
				View toast_layout = findViewById(R.id.wordcard_share_tips_layout);
				toast_layout.setOnClickListener(new HideViewClickListener(this));
				int top = (headerView.getHeight() - moreButton.getHeight()) / 2
						+ moreButton.getPaddingTop();
				int right = moreButton.getPaddingRight();
				if (toast_layout != null) {
					toast_layout.setPadding(0, top, right, 0);
					toast_layout.setVisibility(View.VISIBLE);
					PreferenceStore.getInstance().setShowShareGuide(false);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each share button in the dialog routes back to onClick; tapping outside or the close icon
	 * dismisses it.
	 */
	private void showShareDialog() {
		shareDialog = new Dialog(this, R.style.wcs_share_dialog_attrs);
		View v = View.inflate(this, R.layout.sharedialog, null);
		ViewVisibilityUtil.updateVisibilityInView(v);
		ImageView mView = (ImageView) v.findViewById(R.id.wcs_dialog_close);
		mView.setOnClickListener(new DismissDialogClickListener(this));

		v.findViewById(R.id.wcs_wechat_friend_share_button).setOnClickListener(
				this);
		v.findViewById(R.id.wcs_wechat_timelines_share_button)
				.setOnClickListener(this);

		v.findViewById(R.id.wcs_sina_share_button).setOnClickListener(this);
		v.findViewById(R.id.wcs_sms_share_button).setOnClickListener(this);
		v.findViewById(R.id.wcs_qq_email_share_button).setOnClickListener(this);
		v.findViewById(R.id.wcs_clipboard_button).setOnClickListener(this);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.setContentView(v);
		shareDialog.show();
	}

	/**
	 * The field is cleared only when the dialog was showing.
	 */
	private void dismissShareDialog() {
		if (shareDialog != null) {
			if (shareDialog.isShowing()) {
				shareDialog.dismiss();
				shareDialog = null;
			}
		}
	}

	/**
	 * Uses the bean's dtitle once a bean is loaded, even if that is null; otherwise the app name.
	 */
	private String getShareTitle() {
		String title = getString(R.string.app_name);
		if (currentHolder != null) {
			if (currentHolder.dailyBean != null) {
				title = currentHolder.dailyBean.dtitle;
			}

		}
		return title;
	}

	/**
	 * The two WeChat methods differ only in the boolean flag and the link platform number (3 or
	 * 4), and both pass a locally stored file path as the image.
	 */
	private void shareToFirstPlatform() {
		dismissShareDialog();

		WeChatShare.shareWebpage(this, false, getShareLink(3), getShareTitle(),
				getContent(false), getSoundPath(true));
	}

	private void shareToSecondPlatform() {
		dismissShareDialog();
		WeChatShare.shareWebpage(this, true, getShareLink(4), getShareTitle(),
				getContent(false), getSoundPath(true));
	}

	/**
	 * These two QQ methods pass the remote pic value rather than a stored file, with link
	 * platforms 0 and 6.
	 */
	private void shareByMessage() {
		dismissShareDialog();
		String shareTitle = getShareTitle();
		String shareContent = getContent(false);
		String imageUrl = getSoundPath(false);
		QqShareTool.shareToQQ(this, shareTitle, shareContent,
				getShareLink(0),
				imageUrl, getString(R.string.share_via_qq));
	}

	private void shareByEmail() {
		dismissShareDialog();
		String shareTitle = getShareTitle();
		String shareContent = getContent(false);
		String imageUrl = getSoundPath(false);
		QqShareTool.shareToQzone(this, shareTitle, shareContent, getShareLink(6),
				imageUrl);
	}

	/**
	 * Opens the share editor with the dshare text, the platform 1 link and the stored image path.
	 * Nothing happens when that text is empty.
	 */
	private void shareToEditor() {
		dismissShareDialog();
		String shareContent = getContent(true);
		String imageUrl = getSoundPath(true);
		String shareUrl = getShareLink(1);
		if (!StringUtil.isEmpty(shareContent)) {
			Intent intent = new Intent(this, ShareEditActivity.class);
			intent.putExtra("shareContent", shareContent);
			intent.putExtra("shareUrl", shareUrl);
			intent.putExtra("shareImageUrl", imageUrl);
			startActivity(intent);
		}
	}

	/**
	 * Joins title, content and link on separate lines and hands the text to SmsTool.shareViaSms;
	 * it stops early when the title or link is empty.
	 */
	private void copyToClipboard() {
		dismissShareDialog();
		String shareTitle = getShareTitle();
		String shareContent = getContent(false);
		String shareUrl = getShareLink(5);
		if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareUrl)) {
			return;
		}
		SmsTool.shareViaSms(this, new StringBuilder(shareTitle).append("\n")
				.append(shareContent).append("\n").append(shareUrl).toString());
	}

	@Override
	public void onSuccess(int opCode, TaskResult result) {
		hideTip();
		soundLoader = null;
		if (opCode == 29) {
			if (result == null) {
				UiHelper.getInstance().showToast(getApplicationContext(),
						R.string.play_sound_failed, 1000);
			} else {
				String filePath = (String) result.data;
				LogUtil.logInfo(logTag, "OnHttpResponse::filepath:" + filePath);
				if (TextUtils.isEmpty(filePath)) {
					UiHelper.getInstance().showToast(getApplicationContext(),
							R.string.play_sound_failed, 1000);
				} else {
					AudioPlayer.play(filePath, this, null);
				}
			}
		}
	}

	@Override
	public void onAudioStarted(String param, boolean isPlaying,
			SoundImageView view) {
		LogUtil.logInfo(logTag, "onAudioStart::param:" + param);
		// Starts the animation once playback begins, not when the download starts.
		playSoundAnimation();
	}

	@Override
	public void onFailure(int opCode, TaskResult result) {
		hideTip();
		soundLoader = null;
		if (opCode == 29) {
			UiHelper.getInstance().showToast(getApplicationContext(),
					R.string.play_sound_failed, 1000);
		}
	}

	@Override
	public void onAudioCompleted(String param, boolean isPlaying, SoundImageView view) {
		stopSoundAnimation();
	}

	@Override
	public void onAudioError(String param, boolean isPlaying,
			SoundImageView view) {
		// Deletes the file named by param; playSound only plays cached files that exist, so a
		// deleted file is downloaded again next time.
		DataManager.deleteFile(param);
		stopSoundAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reloads only a page that has not loaded yet. It shows the spinner, hides the error
		// panel, and starts a new load thread with the date kept in the page's holder. An empty
		// string is used when the holder has no date.
		case R.id.load_failed_button: {
			if (!NetworkUtil.isAnyNetworkConnected()) {
				UiHelper.getInstance().showToast(this,
						R.string.err_network_unavailable, 1000);
			} else {
				boolean currentLoadState = (Boolean) loadedStates
						.get(currentIndex);
				if (!currentLoadState) {
					View currentPage = (View) pageViews.get(currentIndex);
					if (currentPage != null) {
						currentPage.findViewById(R.id.daily_web_progress)
								.setVisibility(View.VISIBLE);
						currentPage.findViewById(R.id.daily_web_error_panel)
								.setVisibility(View.GONE);

						String date = "";
						DailyHolder holder = (DailyHolder) currentPage.getTag();
						if (holder != null && !TextUtils.isEmpty(holder.url)) {
							date = holder.url;
						}

						new DailyLoadThread(this, currentIndex, type, date)
								.start();
					}
				}
			}
		}
			break;
		case R.id.header_close_button:
			dismissTipAndFinish();
			break;
		case R.id.more_button:
			DailyHelper.reportItemShow(type);
			// The share dialog opens only when the current page has loaded, but the show event is
			// reported either way.
			boolean currentLoadState = (Boolean) loadedStates.get(currentIndex);
			if (currentLoadState) {
				showShareDialog();
			}
			break;
		case R.id.wcs_wechat_friend_share_button:

			// Each share button reports its own event code before sharing.
			StatisticsUtil.getInstance().trackEvent("e35");
			shareToFirstPlatform();

			break;
		case R.id.wcs_wechat_timelines_share_button:

			StatisticsUtil.getInstance().trackEvent("e36");
			shareToSecondPlatform();

			break;
		case R.id.wcs_sms_share_button:
			StatisticsUtil.getInstance().trackEvent("e33");
			shareByMessage();
			break;

		case R.id.wcs_qq_email_share_button:
			StatisticsUtil.getInstance().trackEvent("e34");
			shareByEmail();
			break;

		case R.id.wcs_sina_share_button:

			StatisticsUtil.getInstance().trackEvent("e37");
			shareToEditor();

			break;

		case R.id.wcs_clipboard_button:
			StatisticsUtil.getInstance().trackEvent("e39");
			copyToClipboard();
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews looks up views in it.
		setContentView(R.layout.daily_activity_layout);
		initData();
		initViews();

	}

	@Override
	protected void onDestroy() {
		// Stops playback and closes any open share dialog before the activity is torn down.
		AudioPlayer.stop();
		dismissShareDialog();
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		String date = null;
		// Stops the sound and animation of the page being left before switching currentHolder and
		// webView, so the reset script still targets the old page's WebView.
		currentIndex = position;
		AuthInfo authInfo = null;
		AudioPlayer.stop();
		stopSoundAnimation();
		View currentPage = (View) pageViews.get(currentIndex);
		LogUtil.logInfo(logTag, "onPageSelected::current_index:" + currentIndex
				+ " view:" + currentPage);
		if (currentPage != null) {
			DailyHolder holder = (DailyHolder) currentPage.getTag();
			LogUtil.logInfo(logTag, "onPageSelected::current_index:"
					+ currentIndex + " holder:" + holder);
			if (holder != null) {
				// The guide is tried on every selection whose page has a holder, but the
				// preference check inside shows it only once.
				showGuideOnce();
				this.currentHolder = holder;
				webView = holder.webView;
				if (holder.webView != null) {
					webView = holder.webView;
				}
				date = holder.url;
				DailyBean dailyBean = holder.dailyBean;
				if (dailyBean != null) {
					authInfo = dailyBean.authInfo;
				}
			}
		}
		LogUtil.logInfo(logTag, "onPageSelected::current_index:" + currentIndex
				+ " date:" + date);
		if (!TextUtils.isEmpty(date)) {
			dateView.setText(TimeUtil.formatCompactDate(date));
		}
		showSourceLink(authInfo);

		int size = indicators.length;
		for (int i = 0; i < size; i++) {
			// The loop ends with the selected drawable at currentIndex and the not-selected one at
			// every other index.
			indicators[currentIndex]
					.setBackgroundResource(R.drawable.page_indicator_selected);
			if (currentIndex != i) {
				indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_not_selected);
			}
		}

		// Marks the day's word status in DailyTaskManager only when the page has loaded.
		boolean currentLoadState = (Boolean) loadedStates.get(currentIndex);
		if (currentLoadState) {
			DailyTaskManager.getInstance().setWordStatus(date, type, true);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with the application each time it returns to the foreground.
		DictApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Playback stops whenever the activity is no longer visible.
		AudioPlayer.stop();
	}
}
