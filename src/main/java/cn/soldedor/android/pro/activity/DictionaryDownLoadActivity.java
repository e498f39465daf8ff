/*
 * Shows the detail page for one downloadable dictionary package and drives a single action button
 * through download, pause, install and open. The record comes from the launching intent, from a
 * locally stored entry parsed by type id, or from a network request whose result arrives in
 * onSuccess. initDownloadState turns the record into a CikuItem whose integer state (0 to 4)
 * refreshUI maps to labels, progress and which panel is visible. A registered receiver feeds
 * download-progress and package add/remove broadcasts back into that state. Setup must run
 * initDownloadState, then bindDetail, then registerDownloadReceiver; onDestroy unregisters the
 * receiver and clears both the record and the state.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dao.DigitalDictionaryDao;
import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.dictionary_center.CategoryInfo;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.download.CikuItem;
import cn.soldedor.android.pro.download.DownloadTaskManager;
import cn.soldedor.android.pro.download.ResourceInfo;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.parser.GenuineDictionaryParser;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.PackageUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

import java.util.List;

/**
 * The unqualified helper types used below (receiver, thread, handler, listeners) resolve to this
 * package, so they can reach the package-private members such as handleInstall,
 * handleDownloadAction, refreshUI, showDownloadDialog and setFullScreen.
 */
public class DictionaryDownLoadActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

	private ImageView backButton = null;
	private TextView titleText = null;

	private View backButton2 = null;
	private AsyncImageView coverImage = null;
	private TextView detailText = null;
	private TextView normalBar = null;
	private TextView anchorBar = null;
	private TextView filterButton = null;
	private View sortButton = null;
	private LinearLayout modeButton = null;
	private TextView enterSearchButton = null;
	private View playButton = null;
	/**
	 * Its label is chosen by refreshUI from downloadState.state, and a click runs handleAction for
	 * that state.
	 */
	TextView actionButton = null;
	private View TextConverter = null;
	private TextView cardContainer = null;
	private TextView frontCard = null;
	private TextView backCard = null;
	private ProgressBar progressBar = null;
	/**
	 * Both the back key and a click on it hide it and call setFullScreen(false), so the window
	 * leaves full-screen mode together with the image.
	 */
	ImageView fullScreenImage = null;

	private View loadingLayout;

	private TextView loadingText2;

	private View cancelButton;

	DownloadTaskManager downloadManager = null;
	private DownloadPackageReceiver downloadReceiver = null;

	/**
	 * getSize() is used as the download package name and file name, and getThumbUrl() as the
	 * installed package name that is checked, matched against broadcasts and launched.
	 */
	WordDetail dictInfo = null;
	/**
	 * Built by initDownloadState and set to null by unregisterDownloadReceiver, which is why
	 * handleAction, startDownloadCheck and showDeleteDialog check it first.
	 */
	CikuItem downloadState = null;

	/**
	 * Set once the record carries a non-empty note; only then does updateDownloadStatus compare
	 * the installed versionCode with getRank() instead of treating any installed copy as current.
	 */
	private boolean checkVersion = false;
	/**
	 * When true and nothing is downloaded, refreshUI labels the button as an update rather than a
	 * download.
	 */
	private boolean updateAvailable = false;
	private boolean fromSearchWord = false;

	/**
	 * Read from the intent only when no record was passed; the retry button reuses dictTypeId, and
	 * a non-empty downloadUrl replaces the record's note each time a record is bound.
	 */
	private String dictTypeId = null;
	private String downloadUrl = null;
	/**
	 * The in-flight detail request. It is cleared in both callbacks and cancelled before a new
	 * request or when the back key hides the loading overlay.
	 */
	private ActionTask actionTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.logInfo("DictionaryDownLoadActivity", "onCreate()");

		downloadReceiver = null;
		dictInfo = null;
		downloadState = null;

		// The layout must be inflated before initViews, because findViewById returns null until a
		// content view exists.
		setContentView(R.layout.dictionary_download);
		initViews();

		downloadManager = DownloadTaskManager.getInstance();

		Intent intent = getIntent();
		dictInfo = (WordDetail) intent
				.getSerializableExtra("DICTIONARY_APP");
		fromSearchWord = intent.getBooleanExtra(
				"FROM_SEARCH_WORD", false);

		// The three sources are tried in order: a record in the intent, then a stored entry parsed
		// by type id, then a network request. In each case initDownloadState runs before
		// bindDetail, because bindDetail ends in refreshUI, which reads downloadState.
		if (dictInfo != null) {
			initDownloadState();
			bindDetail();
			registerDownloadReceiver();
		} else {
			dictTypeId = intent.getStringExtra("DTYPE_ID");
			downloadUrl = intent
					.getStringExtra("DOWNLOAD_URL");

			if (!StringUtil.isEmpty(dictTypeId)) {
				CategoryInfo categoryInfo = DigitalDictionaryDao
						.getDictionaryDetail(dictTypeId);

				if (categoryInfo != null) {
					dictInfo = GenuineDictionaryParser
							.parseCidian(categoryInfo.name);
				}

				if (dictInfo != null) {
					if (!StringUtil.isEmpty(downloadUrl)) {
						dictInfo.setNote(downloadUrl);
					}

					initDownloadState();
					bindDetail();
					registerDownloadReceiver();

					// refresh in the background when the stored entry is more than two days old
					if (categoryInfo.id + 172800000L < TimeUtil.getCurrentTimeMillis()) {
						// The request is silent, so it shows neither the loading overlay nor the
						// retry button, and onSuccess ignores its result, leaving the stored
						// detail on screen.
						requestDetail(dictTypeId, dictInfo.getCategory(), true);
					}
				} else {
					// Nothing is bound yet; the non-silent request shows the loading overlay, and
					// onSuccess later builds the state, binds the views and registers the
					// receiver.
					requestDetail(dictTypeId, null, false);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {

		// This also sets downloadState and dictInfo to null, so receiver callbacks cannot run on a
		// finished page.
		unregisterDownloadReceiver();
		super.onDestroy();

		LogUtil.logInfo("DictionaryDownLoadActivity", "onDestroy()");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back closes the topmost layer first: the loading overlay (cancelling its request), then
		// the full-screen image, and only then the activity. Returning true consumes the key in
		// every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (loadingLayout.getVisibility() == View.VISIBLE) {
				loadingLayout.setVisibility(View.INVISIBLE);
				loadingText2.setText(null);

				// Cancelling here keeps a late result from binding views after the user has
				// dismissed the loading overlay.
				if (actionTask != null) {
					actionTask.cancelTask();
					actionTask = null;
				}
			} else if (fullScreenImage.getVisibility() == View.VISIBLE) {
				fullScreenImage.setVisibility(View.GONE);
				setFullScreen(false);
			} else {
				finish();
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();

		LogUtil.logInfo("DictionaryDownLoadActivity", "onPause()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.logInfo("DictionaryDownLoadActivity", "onResume()");

		// Runs on every resume, so the application's current-activity reference points to this
		// page again after returning from another screen.
		DictApplication.getInstance().setCurrentActivity(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.logInfo("DictionaryDownLoadActivity", "onStart()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.logInfo("DictionaryDownLoadActivity", "onStop()");
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back_button:
			finish();
			break;
		// Both the main button and the progress-area text lead to handleAction, so tapping the
		// progress text while downloading (state 1) pauses, and while paused (state 2) resumes.
		case R.id.txt_bt_action: {
			handleAction();
			break;
		}
		case R.id.play_num: {
			handleAction();
			break;
		}
		case R.id.review_big_pic: {
			fullScreenImage.setVisibility(View.GONE);
			setFullScreen(false);
			break;
		}
		// Only frontCard is registered under this id here; the dialogs' buttons that share the id
		// get their own listener objects, so this case opens the delete confirmation.
		case R.id.dialog_nhh_cancel: {
			showDeleteDialog();
			break;
		}
		case R.id.retry: {
			if (!StringUtil.isEmpty(dictTypeId)) {
				requestDetail(dictTypeId, null, false);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Strips the scheme from the intent data, for example "package:a.b" gives index 7 and then
	 * "a.b". It acts only when that package matches getThumbUrl() and the state is 4 (installed):
	 * it falls back to 3 when getResourcePath still resolves the downloaded file, or to 0
	 * otherwise.
	 */
	void handleUninstall(Intent intent) {
		String packageName = intent.getDataString();

		LogUtil.logError("DictionaryDownLoadActivity", "卸载了程序: "
				+ packageName);

		if (!StringUtil.isEmpty(packageName)) {
			int index = packageName.indexOf(":");
			if (index > 0) {
				packageName = packageName.substring(index + 1);
			}

			if (downloadState != null && dictInfo != null) {
				if (packageName.equals(dictInfo.getThumbUrl())
						&& downloadState.state == 4) {
					if (DataManager.getResourcePath(
							downloadState.filePath,
							10) != null) {
						downloadState.state = 3;
					} else {
						downloadState.state = 0;
					}
					dictInfo.setCount(downloadState.state);

					refreshUI();
				}
			}
		}
	}

	/**
	 * When the package that was added matches getThumbUrl(), the page starts the check thread,
	 * pauses 200 ms and marks the state as 4 (installed), whatever the previous state was.
	 */
	void handleInstall(Intent intent) {
		String packageName = intent.getDataString();

		LogUtil.logError("DictionaryDownLoadActivity", "安装了程序: "
				+ packageName);

		if (!StringUtil.isEmpty(packageName)) {
			int index = packageName.indexOf(":");
			if (index > 0) {
				packageName = packageName.substring(index + 1);
			}

			if (downloadState != null && dictInfo != null) {
				if (packageName.equals(dictInfo.getThumbUrl())) {
					startDownloadCheck();

					try {
						Thread.sleep(200L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					downloadState.state = 4;
					dictInfo.setCount(downloadState.state);

					refreshUI();
				}
			}
		}
	}

	/**
	 * Broadcasts for other packages are ignored. Stat 0 and 2 set downloading with the sent
	 * percent, 1 records the finished file, 3 pauses and resets progress to 0, 4 to 7 pause but
	 * keep the last progress, and any other value (such as the default -1) leaves the state
	 * unchanged but still refreshes.
	 */
	void handleDownloadAction(Intent intent) {
		String packageName = intent
				.getStringExtra("download_action_package");

		if (downloadState.packageName.equals(packageName)) {
			int stat = intent.getIntExtra(
					"download_action_stat", -1);
			int percent = intent.getIntExtra(
					"download_action_progress", -1);
			int msg = intent.getIntExtra(
					"download_action_msg", -1);
			String filePath = intent
					.getStringExtra("download_action_file");

			LogUtil.logInfo("DictionaryDownLoadActivity", "接收到下载广播：stat="
					+ stat + ", progress=" + percent + "%");

			switch (stat) {
			case 0:
				LogUtil.logInfo("DictionaryDownLoadActivity", "开始下载...");

				downloadState.state = 1;
				downloadState.progress = percent;
				break;
			case 1:
				LogUtil.logInfo("DictionaryDownLoadActivity", "下载完成");

				downloadState.state = 3;
				downloadState.filePath = filePath;
				break;
			case 2:
				LogUtil.logInfo("DictionaryDownLoadActivity", "下载进度: "
						+ percent + "%");

				downloadState.state = 1;
				downloadState.progress = percent;
				break;
			case 3:
				LogUtil.logInfo("DictionaryDownLoadActivity", "下载失败--信息校验错误");

				downloadState.state = 2;
				downloadState.progress = 0;
				break;
			case 4:
				LogUtil.logInfo("DictionaryDownLoadActivity", "下载失败--网络问题");

				downloadState.state = 2;
				break;
			case 5:
				LogUtil.logInfo("DictionaryDownLoadActivity", "下载失败--存储空间不足");

				downloadState.state = 2;
				break;
			case 6:
				LogUtil.logInfo("DictionaryDownLoadActivity", "下载失败--非校验信息错误");

				downloadState.state = 2;
				break;
			case 7:
				LogUtil.logInfo("DictionaryDownLoadActivity", "下载暂停");

				downloadState.state = 2;
				break;
			default:
				break;
			}

			// A positive msg is passed to showToast in the same way as the R.string ids elsewhere;
			// -1 (missing) and 0 show nothing.
			if (msg > 0) {
				UiHelper.getInstance().showToast(this, msg,
						1000);
			}

			refreshUI();
		}
	}

	/**
	 * The filter declares the "package" data scheme, so any intent it matches, including the
	 * custom download action, must carry data with that scheme.
	 */
	private void registerDownloadReceiver() {
		downloadReceiver = new DownloadPackageReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.soldedor.android.pro.download_apk");
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");

		registerReceiver(downloadReceiver, filter);
	}

	private void unregisterDownloadReceiver() {
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		downloadReceiver = null;

		downloadState = null;
		dictInfo = null;
	}

	/**
	 * Requires dictInfo to be non-null. The finished file and the partial file are named from
	 * getSize(), the latter with ".temp" appended. The record's note becomes sdkApkUrl.
	 */
	private void initDownloadState() {
		downloadState = new CikuItem();

		downloadState.displayName = dictInfo.getTitle();
		downloadState.coverUrl = dictInfo.getCoverUrl();
		downloadState.url = dictInfo.getThumbnail();
		downloadState.entry = null;
		downloadState.packageName = dictInfo.getSize();
		downloadState.date = dictInfo.getDate();
		downloadState.packageType = 1;
		downloadState.order = 0;

		// updateDownloadStatus treats a non-empty filePath as a finished download, and
		// handleUninstall treats a non-null result as a file still present, so the null or
		// non-null result of this lookup drives the initial state.
		downloadState.filePath = DataManager.getResourcePath(
				dictInfo.getSize(),
				10);
		downloadState.downloadPath = DataManager.getResourcePath(
				dictInfo.getSize() + ".temp",
				10);

		downloadState.sdkApkUrl = dictInfo.getNote();

		if (!StringUtil.isEmpty(downloadState.sdkApkUrl)) {
			checkVersion = true;
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title_TextView);
		titleText.setText(R.string.dddetail_page_title);

		backButton2 = findViewById(R.id.ll_bg);
		coverImage = (AsyncImageView) findViewById(R.id.image_dict_detail);
		detailText = (TextView) findViewById(R.id.txt_dict_detail);
		detailText.setOnClickListener(this);
		normalBar = (TextView) findViewById(R.id.txt_dict_tittle);
		anchorBar = (TextView) findViewById(R.id.txt_dict_desc);
		filterButton = (TextView) findViewById(R.id.txt_dict_des);
		sortButton = findViewById(R.id.txt_download_count);
		modeButton = (LinearLayout) findViewById(R.id.content_pic_detail);

		enterSearchButton = (TextView) findViewById(R.id.index_bt_enter_search);

		playButton = findViewById(R.id.RL_play);
		actionButton = (TextView) findViewById(R.id.txt_bt_action);
		actionButton.setOnClickListener(this);
		TextConverter = findViewById(R.id.ll_play_num_para);

		cardContainer = (TextView) findViewById(R.id.play_num);
		cardContainer.setOnClickListener(this);

		frontCard = (TextView) findViewById(R.id.dialog_nhh_cancel);
		frontCard.setOnClickListener(this);
		backCard = (TextView) findViewById(R.id.txt_click_num);

		progressBar = (ProgressBar) findViewById(R.id.download_progressBar);

		fullScreenImage = (ImageView) findViewById(R.id.review_big_pic);
		fullScreenImage.setOnClickListener(this);

		loadingLayout = findViewById(R.id.loading_layout);
		loadingText2 = (TextView) findViewById(R.id.loading_text2);
		cancelButton = findViewById(R.id.retry);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * It does nothing without downloadState; otherwise it starts a fresh thread each time it is
	 * called.
	 */
	private void startDownloadCheck() {
		if (downloadState != null) {
			DictionaryDeleteThread dictionaryDeleteThread = new DictionaryDeleteThread(
					this);
			dictionaryDeleteThread.start();
		}
	}

	/**
	 * Requires non-null dictInfo and downloadState. State 4 shows "open", 3 "install", and 0
	 * "download" or "update"; states 2 and 1 show progress text and the bar with "paused" or
	 * "downloading" text. The record's count is set to the same state.
	 */
	final void refreshUI() {

		LogUtil.logError("DictionaryDownLoadActivity", "this context = " + this.toString());

		dictInfo.setCount(downloadState.state);

		// States 0, 3 and 4 show the button panel; every other value, including unknown ones,
		// shows the progress panel instead.
		boolean plusAvailabe = true;

		if (downloadState.state == 4) {
			LogUtil.logError("DictionaryDownLoadActivity", "refreshUI: STAT_DOWNLOAD_INSTALL");
			actionButton.setText(R.string.dddetail_page_open);
		} else if (downloadState.state == 3) {
			LogUtil.logError("DictionaryDownLoadActivity", "refreshUI: STAT_DOWNLOAD_COMPLETE");
			actionButton.setText(R.string.dddetail_page_install);
		} else if (downloadState.state == 0) {
			LogUtil.logError("DictionaryDownLoadActivity", "refreshUI: STAT_DOWNLOAD_NO");
			if (updateAvailable) {
				actionButton.setText(R.string.dddetail_page_update);
			} else {
				actionButton.setText(R.string.dddetail_page_download);
			}
		} else if (downloadState.state == 2) {
			LogUtil.logError("DictionaryDownLoadActivity", "refreshUI: STAT_DOWNLOAD_PAUSE");
			backCard.setText(downloadState.progress + "%");
			progressBar.setProgress(downloadState.progress);
			cardContainer.setText(R.string.download_pause_text);
			plusAvailabe = false;
		} else {
			if (downloadState.state == 1) {
				LogUtil.logError("DictionaryDownLoadActivity", "refreshUI: STAT_DOWNLOAD_ING");
				backCard.setText(downloadState.progress + "%");
				progressBar.setProgress(downloadState.progress);
				cardContainer.setText(R.string.download_loading_text);
			}
			plusAvailabe = false;
		}

		if (plusAvailabe) {
			playButton.setVisibility(View.VISIBLE);
			TextConverter.setVisibility(View.INVISIBLE);
		} else {
			playButton.setVisibility(View.INVISIBLE);
			TextConverter.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must follow initDownloadState, since it ends with updateDownloadStatus. The cover falls back
	 * to a placeholder when the image cache has no bitmap yet.
	 */
	private void bindDetail() {

		backButton2.setVisibility(View.VISIBLE);
		coverImage.activity = this;
		coverImage.url = dictInfo.getImageUrl();
		coverImage.width = 0;
		coverImage.height = 0;
		coverImage.type = 1;
		coverImage.keepExtension = false;

		Bitmap bmp = ImageCacheManager.getInstance().loadImage(coverImage);

		if (null != bmp) {
			coverImage.setImageBitmap(bmp);
		} else {
			coverImage.setImageResource(R.drawable.one_img);
		}
		normalBar.setText(dictInfo.getTitle());
		anchorBar.setText(dictInfo.getCoverUrl());
		filterButton.setText(dictInfo.getSubtitle());

		// The record's tags are treated as image URLs for the thumbnail row; an empty or null list
		// hides that row's view.
		List<String> imgs = dictInfo.getTags();
		if (!StringUtil.isListEmpty(imgs)) {
			showCoverImages(imgs);
		} else {
			sortButton.setVisibility(View.GONE);
		}

		// The author text is rendered as HTML and left at its layout default when empty.
		if (!StringUtil.isEmpty(dictInfo.getAuthor())) {
			enterSearchButton.setText(Html.fromHtml(dictInfo.getAuthor()));
		}

		updateDownloadStatus();
	}

	/**
	 * Decides the starting state in priority order: installed (4), downloaded file present (3),
	 * then partial file with a matching download record (2, or 1 if the task manager still holds
	 * the task). refresh stays true for 4, 3 and an unmatched partial (0) and starts the check
	 * thread.
	 */
	private void updateDownloadStatus() {
		boolean refresh = false;

		boolean install = false;
		PackageInfo packageInfo = PackageUtil.getInstalledPackageInfo(dictInfo
				.getThumbUrl());

		if (packageInfo != null) {
			// For example, installed versionCode 5 against rank 7 gives updateAvailable, the state
			// stays 0 and the button reads "update"; with versionCode 7 or higher it counts as
			// installed.
			if (checkVersion) {
				if (packageInfo.versionCode >= dictInfo.getRank()) {
					install = true;
				} else {
					updateAvailable = true;
				}
			} else {
				install = true;
			}
		}

		if (install) {
			downloadState.state = 4;
			refresh = true;
		}
		// 已下载完成
		else if (!StringUtil.isEmpty(downloadState.filePath)) {
			downloadState.state = 3;
			refresh = true;
		}
		// 下载中或暂停状态
		else if (!StringUtil.isEmpty(downloadState.downloadPath)) {

			ResourceInfo info = DownloadDao.queryPackageInfo(
					downloadState.packageName, downloadState.packageType);
			if (info != null) {
				// A type 1 record is measured by the size of the temp file; a type 0 record must
				// also match the entry name, and its progress is the sum of slice sizes stored in
				// the DAO.
				if (info.type == 1) {
					if (downloadState.packageName.equals(info.name)
							&& downloadState.downloadPath.equals(info.tempPath)) {
						downloadState.state = 2;

						long size = DataManager
								.getFileSize(downloadState.downloadPath);

						// The product is computed in long before the cast, for example 100 * 250 /
						// 1000 gives 25 percent.
						downloadState.progress = (int) (100 * size / info.size);
					}
				} else if (info.type == 0) {
					if (downloadState.packageName.equals(info.name)
							&& downloadState.downloadPath.equals(info.tempPath)
							&& TextUtils.equals(downloadState.entry, info.fileName)) {
						downloadState.state = 2;

						long size = DownloadDao.sumSliceSize(
								downloadState.packageName, downloadState.packageType);

						downloadState.progress = (int) (100 * size / info.size);
					}
				}
			}

			// A paused record whose task is still queued in the manager is shown as downloading,
			// and the check thread is not started.
			if (downloadState.state == 2) {
				if (downloadManager.containsTask(downloadState.packageName,
						downloadState.packageType)) {
					downloadState.state = 1;
					refresh = false;
				}
			}
			else if (downloadState.state == 0) {
				refresh = true;
			}
		}

		if (refresh) {
			startDownloadCheck();
		}
		refreshUI();

		// opened from a word search: post a delayed message unless downloading or installed
		if (fromSearchWord
				&& downloadState.state != 1
				&& downloadState.state != 4) {
			refreshHandler.sendEmptyMessageDelayed(0, 200L);
		}
	}

	/**
	 * Adds one fixed-size image view per URL to modeButton; every view after the first gets the
	 * left margin, so three images get margins on the second and third only.
	 */
	private void showCoverImages(List<String> imgs) {
		Resources resource = this.getResources();
		int height = resource
				.getDimensionPixelSize(R.dimen.dddetail_page_pic_height);
		int width = resource
				.getDimensionPixelSize(R.dimen.dddetail_page_pic_width);
		int manage = resource
				.getDimensionPixelSize(R.dimen.dddetail_page_per_margin_left);

		for (int i = 0; i < imgs.size(); i++) {

			AsyncImageView imageView = new AsyncImageView(this);
			imageView.activity = this;
			imageView.url = imgs.get(i);
			imageView.width = 0;
			imageView.height = 0;
			imageView.type = 1;
			imageView.keepExtension = false;

			Bitmap bmp = ImageCacheManager.getInstance().loadImage(imageView);

			if (null != bmp) {
				imageView.setImageBitmap(bmp);
			} else {
				imageView.setBackgroundResource(R.drawable.onepic_img_no_pack);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			if (i != 0) {
				params.leftMargin = manage;
			}
			imageView.setLayoutParams(params);

			imageView.setOnClickListener(new ImageBackgroundClickListener(this));

			modeButton.addView(imageView);
		}
	}

	/**
	 * The title is the resource prefix followed by the record title, and the proceed button reads
	 * "install" when the state is 3 (downloaded), otherwise "download".
	 */
	final void showDownloadDialog() {
		Dialog updateDialog = new Dialog(this,
				R.style.dictionary_custom_dialog);
		View content_view = View
				.inflate(this, R.layout.dictionary_dialog_bg, null);
		ViewVisibilityUtil.updateVisibilityInView(content_view);
		TextView dialog_nhh_dtitle = (TextView) content_view
				.findViewById(R.id.dialog_nhh_title);
		dialog_nhh_dtitle.setText(getResources().getString(
				R.string.dddetail_dialog_downdd)
				+ dictInfo.getTitle());
		TextView del_dict = (TextView) content_view
				.findViewById(R.id.dialog_nhh_determine);
		if (downloadState.state == 3) {
			del_dict.setText(R.string.dddetail_page_install);
		} else {
			del_dict.setText(R.string.dddetail_page_download);
		}
		del_dict.setOnClickListener(new DownloadDialogProceedListener(this,
				updateDialog));
		TextView dialog_nhh_cancel = (TextView) content_view
				.findViewById(R.id.dialog_nhh_cancel);
		dialog_nhh_cancel
				.setOnClickListener(new DownloadDialogCloseListener(this,
						updateDialog));
		updateDialog.show();
		updateDialog.setCancelable(false);
		updateDialog.setContentView(content_view);
	}

	/**
	 * Acts on the current state: 0 or 2 start or resume the download, 1 pauses, 3 installs the
	 * file named by getSize(), and 4 launches the package named by getThumbUrl(). Each of 0/2, 3
	 * and 4 first logs a statistics event.
	 */
	private void handleAction() {
		if (downloadState == null || dictInfo == null) {
			return;
		}
		switch (downloadState.state) {

		case 0:
		case 2: {

			StatisticsUtil.getInstance().trackEvent(
					dictInfo.getName() + "_"
							+ "g4");

			// While the manager has any task, a new one is refused with a toast and the state is
			// left unchanged.
			if (downloadManager.hasTasks()) {
				UiHelper.getInstance().showToast(this,
						R.string.dddetail_dialog_download_fails,
						1000);
				return;
			}

			if (!NetworkUtil.isAnyNetworkConnected()) {
				UiHelper.getInstance().showToast(this,
						R.string.network_error_msg, 1000);
			} else if (!NetworkUtil.isWifiConnected()) {
				Dialog downloadDialog = new Dialog(this,
						R.style.dictionary_custom_dialog);
				View content_view = View.inflate(this,
						R.layout.dictionary_dialog_bg, null);
				ViewVisibilityUtil.updateVisibilityInView(content_view);
				TextView downloadText = (TextView) content_view
						.findViewById(R.id.dialog_nhh_title);
				downloadText.setText(R.string.network_disconncet_download_title);

				TextView download_confirm = (TextView) content_view.findViewById(R.id.dialog_nhh_determine);
				download_confirm.setOnClickListener(new DownloadConfirmRefreshListener(this, downloadDialog));

				TextView cancelDownload = (TextView) content_view.findViewById(R.id.dialog_nhh_cancel);
				cancelDownload.setOnClickListener(new DownloadDialogDismissListener(this, downloadDialog));

				downloadDialog.show();
				downloadDialog.setCancelable(false);
				downloadDialog.setContentView(content_view);
			} else {
				downloadManager.addTask(downloadState);
			}
			break;
		}
		// The task is stopped, the page is marked as paused (state 2) at once and redrawn, without
		// waiting for a broadcast.
		case 1: {
			downloadManager.stopTask(downloadState.packageName,
					downloadState.packageType, false);

			downloadState.state = 2;
			refreshUI();
			break;
		}

		case 3: {

			StatisticsUtil.getInstance().trackEvent(
					dictInfo.getName() + "_"
							+ "g5");

			// Only results 2 and 1 show a toast; any other return value shows nothing.
			int flag = PackageUtil.installApk(this.getApplicationContext(),
					dictInfo.getSize());

			if (flag == 2) {
				UiHelper.getInstance().showToast(this.getApplicationContext(),
						R.string.dddetail_dialog_install_success,
						1000);
			} else if (flag == 1) {
				UiHelper.getInstance().showToast(this.getApplicationContext(),
						R.string.dddetail_dialog_install_fails,
						1000);
			}
			break;
		}
		case 4: {

			StatisticsUtil.getInstance().trackEvent(
					dictInfo.getName() + "_"
							+ "g6");

			boolean ret = PackageUtil.launchPackage(
					this.getApplicationContext(),
					dictInfo.getThumbUrl());

			if (!ret) {
				UiHelper.getInstance().showToast(this.getApplicationContext(),
						R.string.dddetail_dialog_open_fails,
						1000);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Does nothing when downloadState is null; the confirm and cancel buttons get their own
	 * listeners holding this dialog.
	 */
	private void showDeleteDialog() {
		if (downloadState != null) {
			Dialog deleteDialog = new Dialog(this,
					R.style.dictionary_custom_dialog);
			View contentView = View.inflate(this,
					R.layout.dictionary_dialog_bg, null);
			ViewVisibilityUtil.updateVisibilityInView(contentView);
			TextView confirmText = (TextView) contentView
					.findViewById(R.id.dialog_nhh_title);
			confirmText.setText(R.string.delete_confirm_dialog_title);

			TextView confirmButton = (TextView) contentView
					.findViewById(R.id.dialog_nhh_determine);
			confirmButton
					.setOnClickListener(new DownloadDeleteConfirmListener(this,
							deleteDialog));

			TextView dialog_nhh_cancel = (TextView) contentView
					.findViewById(R.id.dialog_nhh_cancel);
			dialog_nhh_cancel
					.setOnClickListener(new DownloadDialogCancelListener(this,
							deleteDialog));

			deleteDialog.show();
			deleteDialog.setCancelable(false);
			deleteDialog.setContentView(contentView);
		}
	}

	/**
	 * The FLAG_FULLSCREEN bit is set or cleared through the window attributes, and
	 * FLAG_LAYOUT_NO_LIMITS is added or cleared alongside it, so a true call followed by a false
	 * call restores both flags.
	 */
	void setFullScreen(boolean value) {

		if (value) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(params);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * Without a network, only a non-silent call shows the retry button. Otherwise any earlier
	 * request is cancelled so only the newest one delivers, and a non-silent call shows the
	 * loading overlay.
	 */
	private void requestDetail(String typeId, String name, boolean silent) {
		if (!NetworkUtil.isAnyNetworkConnected()) {
			if (!silent) {
				cancelButton.setVisibility(View.VISIBLE);
			}
		} else {

			if (actionTask != null) {
				actionTask.cancelTask();
				actionTask = null;
			}

			if (!silent) {
				showLoading(R.string.loading_text);
			}
			// Both callbacks cast ret.args[0] to Boolean as the silent flag, so the flag must stay
			// at index 0.
			Object[] para = new Object[3];
			para[0] = silent;
			para[1] = typeId;
			para[2] = name;

			actionTask = new ActionTask(37,
					para, this);
			actionTask.start("");
		}
	}

	/**
	 * It only changes an INVISIBLE overlay to VISIBLE; a GONE overlay stays hidden while its text
	 * still changes.
	 */
	private void showLoading(int id) {
		if (loadingLayout.getVisibility() == View.INVISIBLE) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		loadingText2.setText(id);
	}

	/**
	 * It hides the overlay and clears its text only when the overlay is VISIBLE.
	 */
	private void hideLoading() {
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.INVISIBLE);
			loadingText2.setText(null);
		}
	}

	/**
	 * Only a non-silent result with message "ok" and data present replaces the record; it then
	 * repeats the onCreate setup order and hides the retry button. A missing record shows the
	 * retry button instead.
	 */
	@Override
	public void onSuccess(int requestType, TaskResult ret) {
		actionTask = null;
		hideLoading();

		if (requestType == 37 && ret != null && ret.args != null
				&& ret.args.length != 0) {
			boolean silent = (Boolean) ret.args[0];
			if (!silent) {

				WordDetail info = null;
				if (ret != null && ret.message == "ok") {
					info = (WordDetail) (ret.data);
				}

				if (info != null) {

					dictInfo = info;

					if (!StringUtil.isEmpty(downloadUrl)) {
						dictInfo.setNote(downloadUrl);
					}

					initDownloadState();
					bindDetail();
					registerDownloadReceiver();

					cancelButton.setVisibility(View.GONE);
				} else {
					cancelButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * A silent failure changes nothing visible; a non-silent one shows the retry button so the
	 * user can request again.
	 */
	@Override
	public void onFailure(int requestType, TaskResult ret) {
		actionTask = null;
		hideLoading();

		if (requestType == 37 && ret != null && ret.args != null
				&& ret.args.length != 0) {
			boolean silent = (Boolean) ret.args[0];
			if (!silent) {
				cancelButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Created when the activity object is constructed, so it already exists before onCreate;
	 * updateDownloadStatus posts message 0 to it 200 ms later.
	 */
	private Handler refreshHandler = new DownloadHandler(this);
}
