/*
 * Lists dictionaries for SDK callers in a "mine" group and an "others" group, lets the user move
 * entries between them, and launches the app behind an entry. readIntent stores the caller
 * parameters and starts task 34, and the TaskCallback methods hide the loading hint and show
 * either the list or the empty hint. Group headers are WordDetail items with favorite set,
 * downloaded for "mine" and not downloaded for "others", and a header's level holds the size of
 * its group. A trailing premium item serves as the footer. The "mine" set is saved in
 * PreferenceStore as names joined by '#', and a true needsReload makes onResume fetch the list
 * again.
 */
package cn.soldedor.android.pro.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.contentprovider.SearchWordContentProvider;
import cn.soldedor.android.pro.dictionary_center.DictionaryCenterData;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.dictionary_center.WordListAdapter;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.PackageUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import java.util.List;

/**
 * 自定义Sdk的词典管理界面
 */
public class SdkDictionaryManageActivity extends BaseActivity implements TaskCallback {

	private ImageView backButton = null;
	private TextView titleView = null;

	private View resultsView;
	private View searchTipView;
	private TextView searchTipText;
	private ListView dictionaryList;
	private View emptyView;
	private View loadingView;
	private TextView loadingText;

	private WordListAdapter adapter = null;

	//传入参数
	String sdkVersion = null;//版本号
	String sdkId = null;//SDK的ID
	String sdkSubId = null;//子ID
	String sdkDeviceId = null;//设备ID
	String searchKey = null;//推荐的单词
	/**
	 * Defaults to 0 when absent, which hides the recommendation tip.
	 */
	int recommendCount;//共展示多少个推荐词典
	boolean needsReload = false;

	/**
	 * At most one list request is kept; starting a new one cancels the old.
	 */
	private ActionTask request = null;
	DictionaryCenterData dictionaryData = null;

	private SdkManagePackageReceiver packageReceiver = null;
	//监听器
	private View.OnClickListener clickListener = new SdkManageClickListener(this);
	/**
	 * Receives the message with what 1 and a package name that toggleMyDictionary posts after
	 * adding an entry.
	 */
	private Handler handler = new SdkManageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_dictionary_manage_activity);

		initViews();
		readIntent();
		registerPackageReceiver();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.sdk_manage_title);

		resultsView = findViewById(R.id.layout_results);

		searchTipView = findViewById(R.id.tv_search_tip);
		searchTipView.setOnClickListener(clickListener);

		searchTipText = (TextView) findViewById(R.id.tv_recommend_tip);

		dictionaryList = (ListView) findViewById(R.id.lv_manage_list);
		adapter = new WordListAdapter(this, clickListener);
		dictionaryList.setAdapter(adapter);
		dictionaryList.setOnItemClickListener(new SdkManageItemClickListener(this));

		emptyView = findViewById(R.id.layout_empty_hint);
		emptyView.setOnClickListener(clickListener);
		loadingView = findViewById(R.id.layout_wait_hint);
		loadingText = (TextView) findViewById(R.id.tv_loading_hint);
	}

	/**
	 * 读取传入参数
	 */
	private void readIntent() {
		Intent intent = getIntent();
		sdkVersion = intent.getStringExtra("allenia_sdk_version");
		sdkId = intent.getStringExtra("allenia_sdk_id");
		sdkSubId = intent.getStringExtra("allenia_sdk_sub_id");
		sdkDeviceId = intent.getStringExtra("allenia_sdk_deviceId");
		searchKey = intent.getStringExtra("search_key");
		recommendCount = intent.getIntExtra("search_recommend_count", 0);

		// The flag is cleared before the first fetch so that the coming onResume does not fetch a
		// second time.
		needsReload = false;
		loadSearchWords();
	}

	/**
	 * 加载需要显示的词典列表
	 */
	final void loadSearchWords() {
		// Cancelling first means a late reply from an earlier request cannot overwrite a newer
		// list.
		if (request != null) {
			request.cancelTask();
			request = null;
		}
		//显示等待提示
		showHint(R.string.sdk_manage_loading_data);
		//开启获取词典列表任务
		request = new ActionTask(34, this);
		request.start("");
	}

	/**
	 * 显示等待提示
	 * @param messageId 待展示的文字
	 */
	private void showHint(int messageId) {
		// Only INVISIBLE is switched to VISIBLE; the text is updated in every case.
		if (loadingView.getVisibility() == View.INVISIBLE) {
			this.loadingView.setVisibility(View.VISIBLE);
		}
		loadingText.setText(messageId);
	}

	/**
	 * 隐藏等待提示
	 */
	private void hideHint() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			this.loadingView.setVisibility(View.INVISIBLE);
			// The text is cleared only when the hint was actually visible.
			loadingText.setText(null);
		}
	}

	/**
	 * 当词典列表为空时进行提示
	 */
	private void showEmptyState() {
		emptyView.setVisibility(View.VISIBLE);
		resultsView.setVisibility(View.GONE);
	}

	/**
	 * 当词典列表不为空时进行提示，并加载词典列表
	 */
	private void showResults() {
		emptyView.setVisibility(View.GONE);
		resultsView.setVisibility(View.VISIBLE);
		//推荐词典部分
		if (recommendCount > 0 && !StringUtil.isEmpty(searchKey)) {
			searchTipView.setVisibility(View.VISIBLE);
			String tip = "<font color='#676767'>" + getResources().getString(R.string.manage_recommend_tip, recommendCount) + "</font>";
			// htmlEncode makes characters in the search key show as text instead of being parsed
			// as markup by Html.fromHtml.
			tip += "<font color='#323232'>" + TextUtils.htmlEncode(searchKey) + "</font>";
			searchTipText.setText(Html.fromHtml(tip));
		} else {
			searchTipView.setVisibility(View.GONE);
		}

		// The returned list is changed in place: the "others" header and the footer are appended
		// to it before it goes to the adapter.
		List detailList = dictionaryData.getCategories();

		if (!StringUtil.isListEmpty(detailList)) {
			boolean isMineExist = false;
			WordDetail wordApp;
			for (int i = 0; i < detailList.size(); i++) {
				wordApp = (WordDetail) detailList.get(i);
				// An "others" header is a favorite item that is not downloaded; finding one means
				// that group already has a title.
				if (wordApp.isFavorite() && !wordApp.isDownloaded()) {
					isMineExist = true;
					break;
				}
			}
			//缺少未加入词典的分组标题时自动添加
			if (!isMineExist) {
				// The added header has level 0, meaning the "others" group starts empty.
				wordApp = new WordDetail();
				wordApp.setFavorite(true);
				wordApp.setDownloaded(false);
				wordApp.setLevel(0);
				detailList.add(wordApp);
			}
			//列表末尾加入“更多词典”项
			wordApp = new WordDetail();
			wordApp.setFavorite(false);
			wordApp.setDownloaded(false);
			wordApp.setPremium(true);
			detailList.add(wordApp);
			adapter.setItems(detailList);
		}
	}

	/**
	 * 点击词典条目：启动对应APP
	 */
	void onItemTagClicked(View view) {
		WordDetail item = (WordDetail) view.getTag();
		if (item != null) {
			// Headers and the footer-like favorite items are ignored; only plain entries launch
			// anything.
			if (!item.isFavorite()) {
				// These three names return to the splash screen and close this screen; any other
				// value is treated as a package name and launched.
				if ("telleto_e2c".equals(item.getThumbUrl())
						|| "telleto_c2c".equals(item.getThumbUrl())
						|| "telleto_c2e".equals(item.getThumbUrl())) {
					//e2c、c2c或c2e词典直接跳转到启动页
					Intent intent = new Intent(this, SplashActivity.class);
					startActivity(intent);
					this.finish();
				} else {//三方APP
					PackageUtil.launchPackage(this, item.getThumbUrl());
				}
			}
		}
	}

	/**
	 * 将词典加入或移出“我的词典”，并刷新列表
	 * @param item 被操作的词典
	 */
	void toggleMyDictionary(WordDetail item) {
		// Header items, which have favorite set, are never toggled.
		if (item != null && adapter != null && !item.isFavorite()) {
			List items = adapter.getItems();
			if (!StringUtil.isListEmpty(items)) {
				String saved = PreferenceStore.getInstance().getSdkDictionarySet();
				if (item.isDownloaded()) {
					//从已保存的列表中移除该词典
					String[] names = saved.split("#");
					String joined = "";
					for (int i = 0; i < names.length; i++) {
						if (!names[i].equals(item.getThumbUrl())) {
							if (joined.length() > 0) {
								joined = joined + "#";
							}
							joined = joined + names[i];
						}
					}
					PreferenceStore.getInstance().setSdkDictionarySet(joined);
					item.setDownloaded(false);
					// The entry is removed before the scan so the header indexes found below do
					// not count it.
					items.remove(item);
					int otherHeader = -1;
					int mineHeader = -1;
					// The scan keeps the last index of each kind of header.
					for (int i = 0; i < items.size(); i++) {
						WordDetail entry = (WordDetail) items.get(i);
						if (entry.isFavorite()) {
							if (entry.isDownloaded()) {
								mineHeader = i;
							} else {
								otherHeader = i;
							}
						}
					}
					// With no other group yet, a header with level 1 and then the item are added
					// just before the last entry, the footer. Otherwise the item alone goes there,
					// and that header's count rises by one.
					if (otherHeader == -1) {
						WordDetail header = new WordDetail();
						header.setFavorite(true);
						header.setDownloaded(false);
						header.setLevel(1);
						items.add(items.size() - 1, header);
						items.add(items.size() - 1, item);
					} else {
						WordDetail header = (WordDetail) items.get(otherHeader);
						header.setLevel(header.getLevel() + 1);
						items.add(items.size() - 1, item);
					}
					//分组为空时移除其标题
					if (((WordDetail) items.get(mineHeader + 1)).isFavorite()) {
						items.remove(mineHeader);
					} else {
						WordDetail header = (WordDetail) items.get(mineHeader);
						header.setLevel(header.getLevel() - 1);
					}
					adapter.setItems(items);
					return;
				}
				// The name is appended with a '#' separator, for example "a" plus "b" gives "a#b",
				// or just "b" when nothing was saved.
				String joined = StringUtil.isEmpty(saved) ? item.getThumbUrl()
						: saved + "#" + item.getThumbUrl();
				PreferenceStore.getInstance().setSdkDictionarySet(joined);
				item.setDownloaded(true);
				items.remove(item);
				int otherHeader = -1;
				int mineHeader = -1;
				for (int i = 0; i < items.size(); i++) {
					WordDetail entry = (WordDetail) items.get(i);
					if (entry.isFavorite()) {
						if (entry.isDownloaded()) {
							mineHeader = i;
						} else {
							otherHeader = i;
						}
					}
				}
				// If the other header now sits just before the footer, its group is empty, so the
				// header is removed.
				if (items.size() - 2 == otherHeader) {
					items.remove(otherHeader);
				} else {
					WordDetail header = (WordDetail) items.get(otherHeader);
					header.setLevel(header.getLevel() - 1);
				}
				// Adding the item and then the header at index 0 leaves the header first, with a
				// count of 1.
				if (mineHeader == -1) {
					WordDetail header = new WordDetail();
					header.setFavorite(true);
					header.setDownloaded(true);
					header.setLevel(1);
					items.add(0, item);
					items.add(0, header);
				} else {
					// The item is added at otherHeader, the end of the "mine" group: just before
					// the "others" header, or just before the footer when that header was removed
					// above.
					WordDetail header = (WordDetail) items.get(0);
					header.setLevel(header.getLevel() + 1);
					items.add(otherHeader, item);
				}
				adapter.setItems(items);
				// For every name other than these three, the package name is sent to handler with
				// what 1, delivered after 200 ms.
				if (!"telleto_e2c".equals(item.getThumbUrl()) && !"telleto_c2c".equals(item.getThumbUrl())
						&& !"telleto_c2e".equals(item.getThumbUrl())) {
					Message message = new Message();
					message.what = 1;
					message.obj = item.getThumbUrl();
					handler.sendMessageDelayed(message, 200L);
				}
				return;
			}
		}
	}

	/**
	 * 启动APP
	 *
	 * @param packageName
	 */
	void openApp(String packageName) {
		// Runs on its own thread with the package name, off the UI thread.
		SdkManageInitThread appThread = new SdkManageInitThread(this, packageName);
		appThread.start();
	}

	/**
	 * 跳转到对方app
	 * @param packageName 包名
	 */
	boolean openAppViaProvider(String packageName) {
		boolean isJumpEnable = false;
		try {
			ContentResolver resolver = this.getContentResolver();
			// The target app must expose a provider at this authority, which is the package name
			// plus a fixed suffix.
			String uri = "content://" + packageName + ".contentprovider_searchword/open_app";
			ContentValues values = new ContentValues();
			values.put("allenia_sdk_version", sdkVersion);
			values.put("allenia_sdk_id", sdkId);
			values.put("allenia_sdk_sub_id", sdkSubId);
			values.put("allenia_sdk_deviceId", sdkDeviceId);
			// The random value is the current time in milliseconds; the token is the md5 of a
			// fixed key, the package name and that value, and both are sent together.
			String random = String.valueOf(TimeUtil.getCurrentTimeMillis());
			String token = SearchWordContentProvider.md5("YOUR_SEARCH_VERIFY_KEY" + packageName + random);
			values.put("search_random", random);
			values.put("search_token", token);
			values.put("open_app_type", Integer.valueOf(2));
			// A normal return reports true; any exception from the insert is logged and reports
			// false.
			resolver.insert(Uri.parse(uri), values);
			isJumpEnable = true;
		} catch (Exception e) {
			LogUtil.logException("SdkDictionaryManageActivity", e);
			isJumpEnable = false;
		}
		return isJumpEnable;
	}

	@Override
	protected void onDestroy() {
		// The pending request is cancelled and the receiver released before the superclass call.
		if (request != null) {
			request.cancelTask();
			request = null;
		}
		unregisterPackageReceiver();
		super.onDestroy();
	}

	/**
	 * 词典管理任务成功回调
	 * @param taskId 任务ID
	 * @param result 任务成功数据
	 */
	@Override
	public void onSuccess(int taskId, TaskResult result) {
		hideHint();
		// Only the list task is handled; the hint is hidden for any task id.
		if (taskId == 34) {//获取词典列表
			request = null;
			// A reply counts as success only when its message is "ok" and its data is non-null;
			// anything else shows the empty hint.
			if (result != null && result.message.equals("ok")) {
				dictionaryData = (DictionaryCenterData) result.data;
				if (dictionaryData != null) {
					showResults();
				} else {
					showEmptyState();
				}
			} else {
				showEmptyState();
			}
		}
	}

	/**
	 * 词典管理任务失败回调
	 * @param taskId 任务ID
	 * @param result 任务自带消息
	 */
	@Override
	public void onFailure(int taskId, TaskResult result) {
		hideHint();
		if (taskId == 34) {
			request = null;
			showEmptyState();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back while loading only cancels the request and hides the hint; a second press
			// closes the screen.
			if (loadingView.getVisibility() == View.VISIBLE) {
				this.loadingView.setVisibility(View.INVISIBLE);
				loadingText.setText(null);
				if (request != null) {
					request.cancelTask();
					request = null;
				}
			} else {
				this.finish();
			}
			// Back is always consumed, so the superclass never sees it.
			isConsumed = true;
		} else {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	/**
	 * 注册应用安装与下载相关的广播
	 */
	private void registerPackageReceiver() {
		packageReceiver = new SdkManagePackageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.soldedor.android.pro.download_apk");
		filter.addAction("cn.soldedor.android.pro.delete_apk");
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// With a data scheme set, only intents carrying a package: URI match, so the two custom
		// actions must be sent with such data to arrive.
		filter.addDataScheme("package");

		registerReceiver(packageReceiver, filter);
	}

	/**
	 * 取消广播注册
	 */
	private void unregisterPackageReceiver() {
		if (packageReceiver != null) {
			// Clearing the field makes a second call do nothing instead of unregistering twice.
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DictApplication.getInstance().setCurrentActivity(this);
		if (needsReload) {
			// The flag is cleared first so one reload runs per request.
			needsReload = false;
			loadSearchWords();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
