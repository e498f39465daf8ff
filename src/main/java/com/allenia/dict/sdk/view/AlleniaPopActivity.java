/*
 * Shows a popup dialog-style activity that looks up a word and lists its definitions, and lets the
 * user type new queries, play pronunciations, add words to a word book, and see a count of
 * recommended dictionaries. On creation it reads SDK credentials and display flags from the
 * Intent, sizes the content panel from the screen, then either shows a download panel (when the
 * dictionary engine app is missing or older than 5.3.0) or starts a lookup. Lookups,
 * pronunciation, recommendation counts and engine initialisation run as TaskRunner jobs tagged 1
 * to 4, and each result returns through onTaskSuccess or onTaskFailure, which update the views and
 * post numbered messages to the handler. Only one job per task field is kept: starting a new one
 * cancels the previous one, and closing the activity cancels all of them, the engine download and
 * the broadcast receiver.
 */
package com.allenia.dict.sdk.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenia.dict.sdk.tool.AndroidBug5497Workaround;
import com.allenia.dict.sdk.tool.ApiUrls;
import com.allenia.dict.sdk.tool.FileUtil;
import com.allenia.dict.sdk.tool.AlleniaDownloader;
import com.allenia.dict.sdk.tool.AlleniaManager;
import com.allenia.dict.sdk.tool.JsonUtil;
import com.allenia.dict.sdk.tool.LogUtil;
import com.allenia.dict.sdk.tool.Md5Util;
import com.allenia.dict.sdk.tool.NetworkUtil;
import com.allenia.dict.sdk.tool.PackageUtil;
import com.allenia.dict.sdk.tool.RequestValuesFactory;
import com.allenia.dict.sdk.tool.ResourceUtil;
import com.allenia.dict.sdk.tool.SearchResponse;
import com.allenia.dict.sdk.tool.StringUtil;
import com.allenia.dict.sdk.tool.TaskCallback;
import com.allenia.dict.sdk.tool.TaskResult;
import com.allenia.dict.sdk.tool.TaskRunner;

import java.util.List;

import org.json.JSONObject;

/**
 * 查词弹层页面
 */
public class AlleniaPopActivity extends Activity implements TaskCallback {

	private static final String TAG = "AlleniaPopActivity";

	// 查词结果的内容区域宽度
	private static int listWidth = 0;

	// 获取词条时默认的字号
	private static int fontSize = 14;

	// 获取词条时默认的上下内边距
	private static int fontPadding = 6;

	// 获取词条时默认的字体颜色
	private static String textColor = "#404040";

	// 是否全屏
	private boolean fullScreen = true;

	// 是否正在关闭activity
	private boolean finishing = false;

	// 屏幕宽高
	private int screenWidth = 0;

	/**
	 * Both sizes are read once in readIntentExtras; since onConfigurationChanged closes the
	 * activity, they are never recomputed for a new orientation.
	 */
	private int screenHeight = 0;

	// 状态栏高度，只有在非全屏模式下才使用
	private int statusBarHeight = 0;

	// 等待动画资源定义
	private AnimationDrawable loadingAnimation = null;

	/**
	 * Resolved by name in readIntentExtras and used to load the animation in
	 * startLoadingAnimation.
	 */
	private int loadingAnimRes = 0;

	/**
	 * Static first frame put back in stopLoadingAnimation, and only when the id is greater than 0.
	 */
	private int loadingImageRes = 0;

	// 是否正在初始化词典
	private boolean initializing = false;

	// 是否开始查词
	boolean searchStarted = false;

	// 是否允许自动搜索
	boolean autoSearch = true;

	// 记录最后一次的查询结果数
	int resultCount;

	// 可调整大小的布局
	AlleniaResizeLayout resizeLayout = null;

	// 内容主面板
	private View contentView = null;

	// 下载面板
	private View downloadView = null;

	// 下载面板文本
	TextView downloadTip1 = null;

	TextView downloadTip2 = null;

	// 下载的进度面板
	View downloadProgress = null;

	// 进度文本
	TextView downloadProgressText = null;

	// 下载按钮
	TextView downloadButton = null;

	// 取消按钮
	TextView cancelButton = null;

	// 结果面板
	private View resultView = null;

	// 输入框面板
	private View inputView = null;

	// 输入框
	EditText inputEditText = null;

	// 清空按钮
	ImageView deleteButton = null;

	// 搜索按钮
	private ImageView searchButton = null;

	// 单词显示标签
	private TextView resultKey = null;

	// 结果内容面板
	private View resultContent = null;

	// 查词结果
	private ListView resultListView = null;

	// 列表适配器
	private PopResultAdapter resultAdapter = null;

	// 空提示文本
	private TextView resultTip = null;

	// 推荐词典面板
	private View recommendView = null;

	// 推荐词典标签
	private TextView recommendLabel = null;

	// 推荐词典解释
	private TextView recommendDefine = null;

	// 底部面板
	private View resultBottom = null;

	/**
	 * Clickable area of the bottom panel; its clicks go to the shared action listener.
	 */
	private View resultBottomContent = null;

	// 底部文本按钮
	private TextView resultBottomText = null;

	// 数量标签
	private TextView resultBottomNumText = null;

	// 底部等待动画
	private ImageView resultBottomReq = null;

	// 查词等待面板
	View requestWaitView = null;

	// 查词等待面板的提示标签
	private TextView requestWaitTip = null;

	// 查词及发音任务
	private TaskRunner lookupTask = null;

	// 判断词典中有没有适合的词典
	private TaskRunner recommendTask = null;

	// 初始化词典
	private TaskRunner initTask = null;

	// 内部下载器
	private AlleniaDownloader downloader = null;

	// 下载接收器
	private DownloadReceiver downloadReceiver = null;

	// 开发者信息
	String sdkSecret = null;

	/**
	 * searchWord refuses to run unless this and sdkSecret are non-empty; sdkSubId and deviceId are
	 * passed along without checks.
	 */
	String sdkId = null;

	String sdkSubId = null;

	// 用户设备号
	String deviceId = null;

	// 当前查询的单词
	String searchKey = null;

	// 相关词
	String relatedKeys = null;

	// 是否隐藏底部更多词典面板
	private boolean hideMoreDictionary = false;

	// 是否隐藏输入框
	private boolean hideInput = false;

	/** 事件处理 */

	// 结果列表项的可点击对象事件监听
	private View.OnClickListener adapterClickListener = new ResultClickListener(this);

	// action按钮的点击监听
	private View.OnClickListener actionClickListener = new ActionClickListener(this);

	// 消息处理器
	Handler handler = new MessageHandler(this);

	/**
	 * Looks up every widget by its layout tag, wires the shared click listeners and sets fixed
	 * texts; it needs screenWidth and screenHeight, so readIntentExtras must run first.
	 */
	private void bindViews(View view) {

		resizeLayout = (AlleniaResizeLayout) view.findViewWithTag("allenia_pop_view_parent");

		AndroidBug5497Workaround.assist(resizeLayout);
		resizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));

		contentView = view.findViewWithTag("allenia_pop_content");

		// In landscape the panel takes 3/5 of the width and 15/16 of the height, otherwise the
		// reverse; for a 1080x1920 portrait screen it becomes 1012 wide (16200/16 with integer
		// division) and 1152 high.
		if ((screenWidth > 0) && (screenHeight > 0)) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
			if (screenWidth > screenHeight) {
				layoutParams.width = screenWidth * 3 / 5;
				layoutParams.height = screenHeight * 15 / 16;
			}
			else {
				layoutParams.width = screenWidth * 15 / 16;
				layoutParams.height = screenHeight * 3 / 5;
			}
			contentView.setLayoutParams(layoutParams);

			// Leaves 40dp for the panel's horizontal padding, e.g. 1012 minus 40dp in pixels; if
			// either screen size is 0 the static value from an earlier launch is kept.
			listWidth = layoutParams.width - StringUtil.dpToPx(getApplicationContext(), 40.0F);
		}

		downloadView = view.findViewWithTag("allenia_pop_downlaod");
		downloadTip1 = (TextView) view.findViewWithTag("allenia_pop_downlaod_tip1");
		downloadTip2 = (TextView) view.findViewWithTag("allenia_pop_downlaod_tip2");
		downloadProgress = view.findViewWithTag("allenia_pop_downlaod_progress");
		downloadProgressText = (TextView) view.findViewWithTag("allenia_pop_downlaod_progress_text");
		downloadButton = (TextView) view.findViewWithTag("allenia_pop_downlaod_btn");
		downloadButton.setOnClickListener(actionClickListener);
		cancelButton = (TextView) view.findViewWithTag("allenia_pop_cancel_btn");
		cancelButton.setOnClickListener(actionClickListener);

		downloadTip1.setText("本功能需安装海词词典");
		downloadTip2.setText("(支持上百本权威词典快速查询)");
		downloadButton.setText("继续");
		cancelButton.setText(Html.fromHtml("<u>取消</u>"));

		resultView = view.findViewWithTag("allenia_pop_result");

		inputView = view.findViewWithTag("allenia_pop_result_input_view");

		inputEditText = (EditText) view.findViewWithTag("allenia_pop_result_input_view_edittext");
		inputEditText.addTextChangedListener(new InputTextWatcher(this));

		deleteButton = (ImageView) view.findViewWithTag("allenia_pop_result_input_view_delete_btn");
		deleteButton.setOnClickListener(actionClickListener);

		searchButton = (ImageView) view.findViewWithTag("allenia_pop_result_input_view_search_btn");
		searchButton.setOnClickListener(actionClickListener);

		resultContent = view.findViewWithTag("allenia_pop_result_content");

		resultKey = (TextView) view.findViewWithTag("allenia_pop_result_key");

		resultBottom = view.findViewWithTag("allenia_pop_result_bottom");
		resultBottomContent = view.findViewWithTag("allenia_pop_result_bottom_content");
		resultBottomContent.setOnClickListener(actionClickListener);
		resultBottomText = (TextView) view.findViewWithTag("allenia_pop_result_bottom_text");
		resultBottomNumText = (TextView) view.findViewWithTag("allenia_pop_result_bottom_num_text");
		// The count label and the loading image stay hidden until a recommendation count arrives
		// or startLoadingAnimation runs.
		resultBottomNumText.setVisibility(View.GONE);
		resultBottomReq = (ImageView) view.findViewWithTag("allenia_pop_result_bottom_req");
		resultBottomReq.setVisibility(View.GONE);

		resultListView = (ListView) view.findViewWithTag("allenia_pop_result_listview");
		// The adapter gets the action listener for its buttons and a separate listener for
		// clickable items inside entries.
		resultAdapter = new PopResultAdapter(getApplicationContext(), actionClickListener, adapterClickListener);
		resultListView.setAdapter(resultAdapter);

		resultTip = (TextView) view.findViewWithTag("allenia_pop_result_tip");
		recommendView = view.findViewWithTag("allenia_pop_result_recommend");
		recommendView.setOnClickListener(actionClickListener);
		recommendLabel = (TextView) view.findViewWithTag("allenia_pop_result_recommend_label");
		recommendDefine = (TextView) view.findViewWithTag("allenia_pop_result_recommend_define");

		resultBottomText.setText("参考词典");
		resultTip.setText("未找到");

		requestWaitView = view.findViewWithTag("allenia_pop_requestwait");
		requestWaitTip = (TextView) view.findViewWithTag("allenia_pop_requestwait_tip");
	}

	/**
	 * 单词播放发音
	 * @param image
	 */
	void playPronunciation(AlleniaImageView image) {
		// Nothing happens unless the image carries a detail whose uwid, key, title and package
		// name are all non-empty.
		if ((image != null) && (image.detail != null)) {
			SearchDetail detail = image.detail;
			String uwid = detail.getUwid();
			String key = detail.getKey();
			String freq = detail.getTitle();
			int w = detail.getStatusCode();
			String packageName = detail.getPackageName();

			if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(key) || StringUtil.isEmpty(freq) || StringUtil.isEmpty(packageName))
				return;

			// The order matters: onTaskSuccess reads the package name back as args[9] for tag 2,
			// so moving elements breaks playback.
			Object[] requestArgs = new Object[]{getApplicationContext(), sdkId, sdkSecret, sdkSubId, deviceId, uwid, key, freq, w, packageName};

			showWaitView(null);

			// Pronunciation and word lookup share lookupTask, so starting one cancels any running
			// instance of the other.
			if (lookupTask != null) {
				lookupTask.cancel();
				lookupTask = null;
			}

			lookupTask = new TaskRunner(2, requestArgs, this);
			lookupTask.execute("");
		}
	}

	void downloadAudio(SearchDetail detail) {
		new AudioFetchThread(this, detail).start();
	}

	private void showWaitView(String tip) {
		if (requestWaitView.getVisibility() != View.VISIBLE)
			requestWaitView.setVisibility(View.VISIBLE);

		if (!StringUtil.isEmpty(tip)) {
			requestWaitTip.setVisibility(View.VISIBLE);
			requestWaitTip.setText(tip);
		}
		else requestWaitTip.setVisibility(View.GONE);
	}
	
	/**
	 * 获取释义词条详情
	 * @param uwid
	 * @param packageName
	 */
	void fetchWordDetail(String uwid, String packageName) {
		// Both ids are required; with either empty no thread is started.
		if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(packageName))
			return;

		new WordFetchThread(this, uwid, packageName).start();
	}

	/** 查词是界面交互逻辑 */

	/**
	 * 搜索单词
	 * @param key
	 */
	void searchWord(String key, boolean wait) {
		// Blank keys and missing credentials only hide the wait panel, so a wait view shown by the
		// caller does not stay up.
		if ((key == null) || (key.trim().length() == 0)) {
			hideWaitView();
			return;
		}

		if (StringUtil.isEmpty(sdkSecret) || StringUtil.isEmpty(sdkId)) {
			hideWaitView();
			return;
		}

		searchKey = StringUtil.trimSpaces(key);

		// When the input box is hidden (hide_input), the title label shows the key as given;
		// otherwise the trimmed key goes into the edit box, is selected so typing replaces it, and
		// the keyboard is hidden.
		if (resultKey.getVisibility() == View.VISIBLE)
			resultKey.setText(key);
		else {
			inputEditText.setText(searchKey);
			inputEditText.selectAll();
			hideSoftInput(inputEditText);
		}

		LogUtil.logInfo(TAG, "开始查词cur_search_key：" + searchKey);

		// Reset so a count from the previous word is not kept; it is set again from the lookup or
		// the recommendation result.
		resultCount = 0;

		// fontSize, fontPadding, textColor and listWidth are static defaults sent with every
		// lookup request.
		Object[] requestArgs = new Object[]{getApplicationContext(), sdkId, sdkSecret, sdkSubId, deviceId, searchKey, listWidth, fontSize, fontPadding, textColor};

		if (wait) showWaitView(null);

		if (lookupTask != null) {
			lookupTask.cancel();
			lookupTask = null;
		}

		lookupTask = new TaskRunner(1, requestArgs, this);
		lookupTask.execute("");
	}

	/**
	 * 添加到生词本
	 * @param image
	 */
	final void addWordToBook(AlleniaImageView image) {
		// The word book entry is written through a content provider insert, and the outcome is
		// read from the last path segment of the returned URI.
		if ((image == null) || (image.detail == null))
			return;

		SearchDetail detail = image.detail;
		String uwid = detail.getUwid();
		String packageName = detail.getPackageName();

		if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(packageName))
			return;

		try {
			ContentValues cv = RequestValuesFactory.buildRequestValues(sdkId, sdkSecret, deviceId, sdkSubId);
			if (cv == null) return;

			cv.put("search_uwid", uwid);
			cv.put("search_packagename", packageName);

			Uri uri = getApplicationContext().getContentResolver().insert(Uri.parse("content://cn.soldedor.android.pro.contentprovider_searchword/add_scb"), cv);  
			if (uri == null) {
				LogUtil.logWarn(TAG, "添加单词失败");
				return;
			}

			LogUtil.logInfo(TAG, uri.toString());
			String resValue = null;
			// For a returned path such as /x/1, indexOf from position 1 gives 2 and the suffix
			// after it is "1".
			int index = uri.getPath().indexOf("/", 1);
			if (index > 0) {
				resValue = uri.getPath().substring(index + 1);

				// "1" marks the detail as added and swaps in the already-added icon; "0" means the
				// dictionary is not activated and a toast is shown.
				if ("1".equals(resValue)) {
					LogUtil.logWarn(TAG, "添加成功");

					image.detail.setInstalled(true);
					Drawable drawable = ResourceUtil.getDrawable2(getApplicationContext(), "drawable", "allenia_pop_already_add");
					if (drawable != null) image.setImageDrawable(drawable);
					return;
				}
				else if ("0".equals(resValue)) {
					LogUtil.logWarn(TAG, "该词典未激活,不能添加到生词本");
					Toast.makeText(getApplicationContext(), "该词典未激活,不能添加到生词本", Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		catch (Exception e) {
			LogUtil.logError(TAG, e);
		}

		// Reached for a null values object, an unexpected suffix, a path without a second slash or
		// an exception.
		LogUtil.logWarn(TAG, "添加单词失败，返回数据错误或发生异常");
	}

	/**
	 * 从Intent中读取数据
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();

		// Missing string extras stay null; fullscreen defaults to true and both hide flags default
		// to false.
		sdkId = intent.getStringExtra("allenia_sdk_id");
		sdkSecret = intent.getStringExtra("allenia_sdk_secret");
		sdkSubId = intent.getStringExtra("allenia_sdk_sub_id");
		deviceId = intent.getStringExtra("allenia_sdk_deviceId");
		searchKey = intent.getStringExtra("search_key");
		relatedKeys = intent.getStringExtra("related_keys");
		fullScreen = intent.getBooleanExtra("allenia_flag_fullscreen", true);
		hideInput = intent.getBooleanExtra("hide_input", false);
		hideMoreDictionary = intent.getBooleanExtra("hide_more_dictionary", false);

		// Only measured when not fullscreen and the manager asks for the status bar adjustment.
		if (!fullScreen && AlleniaManager.adjustForStatusBar)
			statusBarHeight = AlleniaManager.getStatusBarHeight(this);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		loadingAnimRes = ResourceUtil.getResourceId(getApplicationContext(), "drawable", "allenia_pop_req_animation");
		loadingImageRes = ResourceUtil.getResourceId(getApplicationContext(), "drawable", "allenia_pop_req1");

		// Both modes resize the window for the soft keyboard and start with it hidden; fullscreen
		// mode also hides the status bar.
		if (fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		else
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * 设置内容显示
	 */
	private void setupContent() {
		// With the SDK disabled the version check and the installer cleanup are skipped and the
		// result view is shown directly.
		if (AlleniaManager.sdkEnabled) {
			// 判断网络词典是否需要下载
			if (!PackageUtil.isPackageVersionAtLeast(this, "cn.soldedor.android.pro", "5.3.0")) {
				downloadView.setVisibility(View.VISIBLE);
				resultView.setVisibility(View.GONE);
				return;
			}

			// 检查网络词典安装包是否存在
			String apkName = getApkFileName();
			String filePath = FileUtil.findApkPath(getApplicationContext(), apkName);

			if (filePath != null)
				FileUtil.deleteFile(filePath);
		}

		downloadView.setVisibility(View.GONE);
		resultView.setVisibility(View.VISIBLE);

		if (hideInput) {
			inputView.setVisibility(View.GONE);
			resultKey.setVisibility(View.VISIBLE);
		}
		else {
			inputView.setVisibility(View.VISIBLE);
			resultKey.setVisibility(View.GONE);
		}

		Drawable drawable = null;

		// Hiding the bottom panel switches the content background to the variant drawn for a panel
		// without a bottom area.
		if (hideMoreDictionary) {
			resultBottom.setVisibility(View.GONE);
			drawable = ResourceUtil.getDrawable2(getApplicationContext(), "drawable", "allenia_pop_result_bottom_bg2");
		}
		else {
			resultBottom.setVisibility(View.VISIBLE);
			drawable = ResourceUtil.getDrawable2(getApplicationContext(), "drawable", "allenia_pop_result_center_bg");
		}

		if (drawable != null)
			resultContent.setBackgroundDrawable(drawable);

		// 查词
		if (relatedKeys == null) relatedKeys = "";

		searchStarted = true;
		searchWord(searchKey, true);
	}

	/**
	 * 隐藏等待界面
	 */
	private void hideWaitView() {
		if (requestWaitView.getVisibility() == View.VISIBLE)
			requestWaitView.setVisibility(View.GONE);
	}

	/**
	 * 关闭Activity
	 */
	final void closeActivity() {
		// Stops the download, cancels the tasks and drops the receiver before finishing, so no
		// callback reaches a finished activity; the zero animations remove the exit transition.
		cancelDownloader();
		cancelTasks();
		unregisterDownloadReceiver();
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * 取消所有正在执行的任务
	 */
	private void cancelTasks() {
		if (lookupTask != null) {
			lookupTask.cancel();
			lookupTask = null;
		}

		if (recommendTask != null) {
			recommendTask.cancel();
			recommendTask = null;
		}

		if (initTask != null) {
			initTask.cancel();
			initTask = null;
		}
	}

	// 执行下载安装操作
	final void installEngine() {
		// Installs a previously downloaded installer if one exists, otherwise downloads it; with
		// no download directory, no network or an empty URL nothing is started.
		String apkFileName = getApkFileName();
		String filePath = FileUtil.findApkPath(getApplicationContext(), apkFileName);

		if (filePath != null) {
			// 安装
			PackageUtil.installApk(getApplicationContext(), filePath);
			closeActivity();
		}
		else {
			String savePath = FileUtil.getDownloadDir(getApplicationContext());

			if (!StringUtil.isEmpty(savePath)) {
				// 检查网络是否连接
				if (!NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "无有效网络,请检查您的网络连接", Toast.LENGTH_LONG).show();
					return;
				}

				// 构建下载地址
				String url = ApiUrls.buildDownloadUrl(getApplicationContext(), sdkId, sdkSecret, deviceId, sdkSubId);
				// The downloader is shared through getInstance, so a download already in progress
				// is not started twice, while the receiver is still registered to follow its
				// progress.
				if (!StringUtil.isEmpty(url)) {
					// 执行下载
					downloader = AlleniaDownloader.getInstance(getApplicationContext());

					// 注册接收器
					registerDownloadReceiver();

					if (!downloader.isDownloading()) {
						downloader.download(url, savePath, apkFileName, getPackageName(), false);
					}
				}
			}
		}
	}

	// 取消下载
	private void cancelDownloader() {
		if (downloader != null) {
			downloader.cancel();
			downloader = null;
		}
	}

	// 获取安装包名称
	private String getApkFileName() {
		// Derived only from the SDK id, secret and fixed version text, so setupContent and
		// installEngine compute the same name and find the same file.
		return Md5Util.md5(sdkId + sdkSecret + "5.3.0") + ".apk";
	}

	// 动态注册下载接收器
	private void registerDownloadReceiver() {
		// Guard against registering the receiver twice when installEngine is called again.
		if (downloadReceiver != null)
			return;

		downloadReceiver = new DownloadReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.soldedor.android.pro.sdk.download_apk");

		registerReceiver(downloadReceiver, filter);
	}

	// 取消下载接收器
	final void unregisterDownloadReceiver() {
		// Clearing the field makes a second call, from closeActivity and then onDestroy, do
		// nothing.
		if (downloadReceiver != null)
			unregisterReceiver(downloadReceiver);

		downloadReceiver = null;
	}

	// 启用线程初始化词典
	final void startDictInit() {
		new DictInitThread(this).start();
	}

	// 查询推荐词典个数
	final void searchRecommendDict() {
		// Skipped when the bottom panel is hidden (hide_more_dictionary) or there is no key, so no
		// count request is sent in that mode.
		if ((resultBottom.getVisibility() != View.VISIBLE) || StringUtil.isEmpty(searchKey))
			return;

		resultBottomNumText.setVisibility(View.GONE);
		startLoadingAnimation();

		if (recommendTask != null) {
			recommendTask.cancel();
			recommendTask = null;
		}

		LogUtil.logInfo(TAG, "开始查询推荐词典的个数");

		// 执行请求
		Object[] requestArgs = new Object[]{getApplicationContext(), sdkId, sdkSecret, sdkSubId, deviceId, searchKey};

		recommendTask = new TaskRunner(3, requestArgs, this);
		recommendTask.execute("");
	}

	final void initAlleniaDict() {
		// Hides the list, empty tip and recommendation panel so only the wait message shows while
		// the engine initialises.
		showWaitView("首次使用\n正在初始化词典，请稍候...");

		if (initTask != null) {
			initTask.cancel();
			initTask = null;
		}

		resultListView.setVisibility(View.GONE);
		resultTip.setVisibility(View.GONE);
		recommendView.setVisibility(View.GONE);

		LogUtil.logInfo(TAG, "开始初始化海词词典");

		Object[] requestArgs = new Object[]{getApplicationContext(), sdkId, sdkSecret, sdkSubId, deviceId, searchKey};

		initTask = new TaskRunner(4, requestArgs, this);
		initTask.execute("");
	}

	/**
	 * 开始等待动画
	 */
	public void startLoadingAnimation() {
		resultBottomReq.setVisibility(View.VISIBLE);

		try {
			// A failed load or cast leaves the animation null, and the bottom image is shown
			// without animating.
			loadingAnimation = (AnimationDrawable) getApplicationContext().getResources().getDrawable(loadingAnimRes);
		}
		catch (Exception e) {
			loadingAnimation = null;
		}

		if (loadingAnimation != null) {
			resultBottomReq.setBackgroundDrawable(loadingAnimation);
			loadingAnimation.start();
		}
	}

	@Override
	public void onTaskSuccess(int managerTag, TaskResult result) {
		// Tag 1 is a word lookup; any success ends an initialisation, and a recommendation request
		// for the old word is cancelled.
		if (managerTag == 1) {
			initializing = false;
			LogUtil.logInfo(TAG, "得到查词返回结果");

			lookupTask = null;

			hideWaitView();

			if (recommendTask != null) {
				recommendTask.cancel();
				recommendTask = null;
				stopLoadingAnimation();
			}

			// A finished result skips rendering and only posts message 1 after 100 ms.
			if (result.isFinished)
				handler.sendEmptyMessageDelayed(1, 100);
			else {
				// If the response is null, hasMore stays true, so the recommendation step is still
				// scheduled.
				int defaultCount = 0;
				boolean hasMore = true;
				List<SearchDetail> details = null;

				SearchResponse response = (SearchResponse) result.payload;
				if (response != null) {
					details = response.getResults();
					hasMore = response.getRecommendNet();
					defaultCount = response.getCount();

					resultBottomText.setText(response.getTip());
				}

				// An empty or null list shows the "not found" tip instead of the list; the
				// recommendation panel is hidden in both cases.
				if (!StringUtil.isEmpty(details)) {
					// 查询到单词
					LogUtil.logInfo(TAG, "查询到单词");

					resultAdapter.setRelatedKeys(relatedKeys);
					resultAdapter.setKeyword(searchKey);
					resultAdapter.setItems(details);
					resultListView.setVisibility(View.VISIBLE);
					resultTip.setVisibility(View.GONE);
					recommendView.setVisibility(View.GONE);
				}
				else {
					LogUtil.logInfo(TAG, "没有查询到单词");
					resultListView.setVisibility(View.GONE);
					resultTip.setVisibility(View.VISIBLE);
					recommendView.setVisibility(View.GONE); // 隐藏推荐词典
				}

				// When the server asks for recommendations, message 0 is posted after 200 ms;
				// otherwise a positive default count is shown directly, e.g. 4 as "(4)".
				if (hasMore) {
					// 需要查询推荐词典
					handler.sendEmptyMessageDelayed(0, 200);
				}
				else if (defaultCount > 0) {
					// 不需要查询推荐词典
					resultCount = defaultCount;
					resultBottomNumText.setText("(" + defaultCount + ")");
					resultBottomNumText.setVisibility(View.VISIBLE);
				}
			}
		}
		else if (managerTag == 2) {
			lookupTask = null;
			hideWaitView();

			// Tag 2 is pronunciation: a payload of "0" means the dictionary is not activated, any
			// other payload is a file path passed with the package name to message 2.
			if ("ok".equals(result.status)) {
				String filePath = (String) result.payload;

				if ("0".equals(filePath))
					Toast.makeText(getApplicationContext(), "该词典未激活,每天只能发音一次", Toast.LENGTH_LONG).show();
				else {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("filePath", filePath);
					bundle.putString("packageName", (String) result.args[9]);

					msg.setData(bundle);
					msg.what = 2;
					handler.sendMessageDelayed(msg, 100);
				}
			}
			else Toast.makeText(getApplicationContext(), "获取单词发音失败", Toast.LENGTH_LONG).show();
		}
		else if (managerTag == 3) {
			LogUtil.logInfo(TAG, "得到查询推荐词典的返回结果");

			recommendTask = null;
			stopLoadingAnimation();

			// Tag 3: a negative count is clamped to 0 and shown in brackets and stored as
			// resultCount.
			if ("ok".equals(result.status)) {
				JSONObject dataObject = JsonUtil.parseObject((String) result.payload);
				int count = JsonUtil.getInt(dataObject, "count");
				if (count < 0) count = 0;

				// 显示推荐词典个数
				resultCount = count;
				resultBottomNumText.setText("(" + count + ")");
				resultBottomNumText.setVisibility(View.VISIBLE);

				LogUtil.logInfo(TAG, "推荐词典个数：" + count);

				// With results shown, the recommendation goes into the list only when it has fewer
				// than 3 entries; with no results, the recommendation panel replaces the empty
				// tip.
				if (resultListView.getVisibility() == View.VISIBLE) {
					// 显示查词结果
					if ((resultAdapter != null) && (resultAdapter.getCount() < 3)) {
						String label = JsonUtil.getString(dataObject, "label");
						String define = JsonUtil.getString(dataObject, "define");

						if (StringUtil.isEmpty(label) || StringUtil.isEmpty(define))
							LogUtil.logInfo(TAG, "没有查到推荐词典");
						else {
							LogUtil.logInfo(TAG, "显示查词ListView推荐词典");
							resultAdapter.setRecommend(label, define, true);
						}
					}
				}
				else {
					// 显示查词结果
					String label = JsonUtil.getString(dataObject, "label");
					String define = JsonUtil.getString(dataObject, "define");

					if (StringUtil.isEmpty(label) || StringUtil.isEmpty(define))
						LogUtil.logInfo(TAG, "没有查到推荐词典");
					else {
						LogUtil.logInfo(TAG, "显示查词结果页推荐词典");

						resultListView.setVisibility(View.GONE);
						resultTip.setVisibility(View.GONE);
						recommendView.setVisibility(View.VISIBLE);

						recommendLabel.setText("推荐词典：" + label);
						recommendDefine.setText("释义：" + define);
					}
				}
			}
			else LogUtil.logInfo(TAG, "没有查到推荐词典");
		}
		else if (managerTag == 4) {
			initTask = null;

			// Tag 4: after a successful init with a pending key, initializing stays true until
			// message 3 leads to a lookup; with no key the wait view just closes.
			if ("ok".equals(result.status)) {
				LogUtil.logInfo(TAG, "初始化海词词典成功");

				if (!StringUtil.isEmpty(searchKey)) {
					initializing = true;
					handler.sendEmptyMessageDelayed(3, 100);
				}
				else hideWaitView();
			}
			else {
				LogUtil.logInfo(TAG, "初始化海词词典失败");
				hideWaitView();
			}
		}
	}

	/**
	 * 隐藏等待图标
	 */
	public void stopLoadingAnimation() {
		// Hides the bottom image, puts back the static frame and stops the animation, so the next
		// start loads a fresh drawable.
		resultBottomReq.setVisibility(View.GONE);

		if (loadingImageRes > 0)
			resultBottomReq.setBackgroundResource(loadingImageRes);

		if (loadingAnimation != null) {
			loadingAnimation.stop();
			loadingAnimation = null;
		}
	}

	@Override
	public void onTaskFailure(int managerTag, TaskResult result) {
		// Any failure clears initializing, so touch-outside and back closing work again.
		initializing = false;

		if (managerTag == 1) {
			lookupTask = null;
			hideWaitView();

			Toast.makeText(getApplicationContext(), "没有找到所查询的单词", Toast.LENGTH_LONG).show();
		}
		else if (managerTag == 2) {
			lookupTask = null;
			hideWaitView();

			Toast.makeText(getApplicationContext(), "获取单词发音失败", Toast.LENGTH_LONG).show();
		}
		else if (managerTag == 3) {
			recommendTask = null;
			stopLoadingAnimation();
		}
		else if (managerTag == 4) {
			initTask = null;

			hideWaitView();

			Toast.makeText(getApplicationContext(), "初始化词典失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Outside-touch closing is active only while the result view is shown and no
		// initialisation is running.
		if ((contentView == null) || (resultView.getVisibility() != View.VISIBLE)) return super.dispatchTouchEvent(event);
		if ((initTask != null) || initializing) return super.dispatchTouchEvent(event);

		// 判断点击了非查词界面
		int x = (int) event.getX();
		int y = (int) event.getY();
		int top = contentView.getTop();
		int bottom = contentView.getBottom();
		int left = contentView.getLeft();
		int right = contentView.getRight();
		// Shifted by the status bar height so bounds match touch coordinates; e.g. top 300 with a
		// 50 px bar becomes 350.
		top += statusBarHeight;
		bottom += statusBarHeight;

		boolean outer = false;

		if ((x < left) || (x > right) || (y < top) || (y > bottom))
			outer = true;

		if (outer && !finishing) {
			finishing = true;
			closeActivity();
		}

		// The event is still dispatched after closing starts, so views receive it as usual.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 2 is the HIDE_NOT_ALWAYS flag, so a keyboard the user opened explicitly is not forced
		// closed.
		if (inputMethodManager.isActive())
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
	}

	public void showSoftInput(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(view, 0);
	}

	/** 事件回调 */

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.logInfo(TAG, "onConfigurationChanged()");
		// The panel size is computed once from the screen, so a rotation closes the popup instead
		// of laying it out again.
		closeActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before the content view is set, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		int layoutRes = ResourceUtil.getResourceId(getApplication(), "layout", "allenia_pop_layout");
		View view = getLayoutInflater().inflate(layoutRes, null);
		setContentView(view);

		// Order matters: extras give the screen sizes used by bindViews, and setupContent needs
		// the bound views.
		readIntentExtras();
		bindViews(view);
		setupContent();
	}

	@Override
	protected void onDestroy() {
		cancelTasks();
		unregisterDownloadReceiver();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it does nothing on the download panel or during initialisation,
		// closes the wait view and cancels the lookup if one is showing, and otherwise closes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回
			if ((downloadView.getVisibility() == View.VISIBLE) && (cancelButton.getVisibility() == View.VISIBLE)) {
				// 下载面板
			}
			else if ((initTask != null) || initializing) {
			}
			else {
				if (requestWaitView.getVisibility() == View.VISIBLE) {
					// 取消等待动画
					requestWaitView.setVisibility(View.GONE);

					// 有任务在执行，则停止任务
					if (lookupTask != null) {
						lookupTask.cancel();
						lookupTask = null;
					}
				}
				else closeActivity();
			}
		}
		else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
}
