/*
 * Activity that runs a dictionary catalog query as a background task and shows the result in up to
 * three pager tabs: a settings list of installed and local dictionaries, search recommendations,
 * and a grouped catalog with a rotating banner. onCreate builds the panels, reads SDK identifiers
 * and an optional search key from the launching intent, starts action 34 and registers a package
 * broadcast receiver. onSuccess hands the result to applyDictionarySet, which fills only the
 * panels that have data and builds a tab for each. The tab index, the pager page and the tabViews
 * slot all use the same number. Toggling a dictionary in the settings list rewrites a
 * '#'-separated preference string and moves the item between the installed and local groups.
 */
package cn.soldedor.android.pro.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.contentprovider.SearchWordContentProvider;
import cn.soldedor.android.pro.dictionary_center.AdPageAdapter;
import cn.soldedor.android.pro.dictionary_center.DictionaryCatalog;
import cn.soldedor.android.pro.dictionary_center.DictionaryCenterData;
import cn.soldedor.android.pro.dictionary_center.DragListView;
import cn.soldedor.android.pro.dictionary_center.SdkViewPager;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.dictionary_center.WordListAdapter;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.PackageUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UrlFactory;
import cn.soldedor.android.pro.view.WordLableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every tappable view it builds and as the receiver of task
 * results, so onClick and onSuccess dispatch on view id and action code.
 */
public class SdkDictionarySetActivity extends BaseActivity implements View.OnClickListener, TaskCallback {

	// 标题
	private ImageView backButton = null;
	private TextView titleView = null;

	// 头部
	private ImageView clearIcon = null;
	private View tabBar = null;
	private WordLableTextView recommendTab = null;
	private WordLableTextView allTab = null;
	private WordLableTextView setTab = null;
	private SdkViewPager mainPager = null;
	private AdPageAdapter mainPagerAdapter = null;
	/**
	 * Indexed by pager page and filled by showTabs; tabCount bounds the indices selectTab accepts
	 * and currentTab is the slot that is currently styled as checked.
	 */
	private WordLableTextView[] tabViews = null;
	private int tabCount = 0;
	private int currentTab = 0;

	// 无数据
	private View statusView = null;

	// 推荐
	private View recommendPanel = null;
	private TextView recommendCountText = null;
	private LinearLayout recommendList = null;
	private View recommendHint = null;
	private ImageView recommendCloseButton = null;

	// 全部
	private View allPanel = null;
	private FrameLayout adContainer = null;
	ViewPager adPager = null;
	AdPageAdapter adPagerAdapter = null;
	private LinearLayout adIndicatorLayout = null;
	/**
	 * Holds one dot per banner page; when only one banner is shown no dots are created, so its
	 * single slot stays null.
	 */
	ImageView[] adIndicators = null;
	private LinearLayout allList = null;

	// 本地词器
	private View setPanel = null;
	private DragListView setListView = null;
	private WordListAdapter setAdapter = null;

	// 工具
	private View tipView = null;
	private TextView tipText = null;
	int retryCount = 0;
	/**
	 * Volatile so that writes made on the UI thread by markPaused and startAdRotation are visible
	 * to other threads without locking.
	 */
	volatile boolean paused = false;

	private ActionTask searchTask = null;
	private Thread adRotationThread = null;
	private int screenWidth = 0;
	private SdkSetPackageReceiver packageReceiver = null;
	/**
	 * Checked and cleared in onResume to run a fresh search; readIntentExtras also clears it.
	 */
	boolean needsRefresh = false;
	/**
	 * When set, the next applied result jumps to the first tab instead of the recommend tab, and
	 * the flag is cleared.
	 */
	boolean pendingTabReset = false;

	private String sdkVersion = null;
	private String sdkId = null;
	private String sdkSubId = null;
	private String sdkDeviceId = null;
	private String searchKey = null;

	/**
	 * Receives the delayed what=1 messages that toggleDictionary posts with a dictionary's thumb
	 * URL.
	 */
	Handler handler = new SdkSetMessageHandler(this);

	/**
	 * 获得词器分组 VIEW
	 */
	private View createGroupView(DictionaryCatalog catalog) {
		// Returns null when the catalog is null or has no samples; showGroups skips null results.
		View groupView = null;
		if (catalog != null) {
			List<WordDetail> samples = catalog.getSamples();
			if (!StringUtil.isListEmpty(samples)) {
				groupView = View.inflate(getApplicationContext(), R.layout.dictionary_group, null);
				// The header is tagged with its catalog so onClick can route a tap back to
				// toggleGroup. toggleGroup is also applied once here to set the group's initial
				// expanded or collapsed state.
				View head = groupView.findViewById(R.id.layout_group_title);
				head.setOnClickListener(this);
				head.setTag(catalog);
				TextView title = (TextView) groupView.findViewById(R.id.tv_group_title);
				title.setText(catalog.getTitle());
				// 添加样例
				toggleGroup(groupView, catalog);
			}
		}
		return groupView;
	}

	/**
	 * 获得词器VIEW
	 */
	private View createDictionaryView(WordDetail dictionary, boolean search) {
		View dictionaryView = View.inflate(getApplicationContext(), R.layout.dictionary_item, null);
		AsyncImageView cover = (AsyncImageView) dictionaryView.findViewById(R.id.cover);
		cover.activity = this;
		cover.url = dictionary.getImageUrl();
		cover.width = 0;
		cover.height = 0;
		cover.type = 1;
		cover.keepExtension = false;
		// Uses the cached bitmap when the cache returns one and otherwise shows the default cover
		// resource.
		Bitmap bitmap = ImageCacheManager.getInstance().loadImage(cover);
		if (bitmap != null) {
			cover.setImageBitmap(bitmap);
		} else {
			cover.setImageResource(R.drawable.dict_bookcovert);
		}
		TextView title = (TextView) dictionaryView.findViewById(R.id.title);
		TextView subtitle = (TextView) dictionaryView.findViewById(R.id.subtitle);
		// Search results with a source show "from" plus the source as the title and the dictionary
		// title after a dash as the subtitle. Without a source they fall back to the plain title
		// and subtitle.
		if (search && !StringUtil.isEmpty(dictionary.getSource())) {
			title.setText(getString(R.string.dictionary_from) + dictionary.getSource());
			subtitle.setText("——" + dictionary.getTitle());
		} else {
			title.setText(dictionary.getTitle());
			subtitle.setText(dictionary.getSubtitle());
		}
		dictionaryView.setTag(dictionary);
		dictionaryView.setOnClickListener(this);
		return dictionaryView;
	}

	/**
	 * 点击词器分组
	 */
	private void toggleGroup(View parent, DictionaryCatalog catalog) {
		// The catalog's loaded flag means "expand on this toggle", and it is inverted afterwards.
		// For example, true expands the group and stores false, and the next tap collapses it and
		// stores true again.
		if (parent != null && catalog != null) {
			List<WordDetail> samples = catalog.getSamples();
			if (!StringUtil.isListEmpty(samples)) {
				ImageView icon = (ImageView) parent.findViewById(R.id.iv_arrow);
				LinearLayout dictionaryGroup = (LinearLayout) parent.findViewById(R.id.layout_group_item);
				boolean loaded = catalog.isLoaded();
				if (loaded) {
					icon.setImageResource(R.drawable.dictionary_group_minus);
					dictionaryGroup.setVisibility(View.VISIBLE);
					// Item views are built only the first time a group expands and are kept while
					// it is collapsed, so repeated toggles do not duplicate rows.
					if (dictionaryGroup.getChildCount() == 0) {
						for (int i = 0; i < samples.size(); i++) {
							View dictionary = createDictionaryView(samples.get(i), false);
							if (dictionary != null) {
								dictionaryGroup.addView(dictionary);
							}
						}
					}
				} else {
					icon.setImageResource(R.drawable.dictionary_group_plus);
					dictionaryGroup.setVisibility(View.GONE);
				}
				catalog.setLoaded(!loaded);
			}
		}
	}

	/**
	 * 切换已安装词器与未安装离线词器
	 */
	private void toggleDictionary(WordDetail dictionary) {
		// Ignores the call when there is no item or the settings panel is not set up, and ignores
		// group headers, which are the favorite-flagged items.
		if (dictionary == null || setAdapter == null) {
			return;
		}
		if (dictionary.isFavorite()) {
			return;
		}
		// The list is expected to hold an installed header (favorite and downloaded), then its
		// items, then a local header (favorite, not downloaded), then its items. Each header's
		// level is the count of items under it.
		List<WordDetail> setList = setAdapter.getItems();
		if (StringUtil.isListEmpty(setList)) {
			return;
		}
		String sdkDictionaries = PreferenceStore.getInstance().getSdkDictionarySet();
		if (dictionary.isDownloaded()) {
			// 已安装切换未安装
			String[] sets = sdkDictionaries.split("#");
			// Rebuilds the preference string without this thumb URL. For example, "a#b#c" with b
			// removed becomes "a#c", and the separator is only written between kept entries.
			sdkDictionaries = "";
			for (int i = 0; i < sets.length; i++) {
				String thumbUrl = sets[i];
				if (!thumbUrl.equals(dictionary.getThumbUrl())) {
					if (sdkDictionaries.length() > 0) {
						sdkDictionaries = sdkDictionaries + "#";
					}
					sdkDictionaries += thumbUrl;
				}
			}
			PreferenceStore.getInstance().setSdkDictionarySet(sdkDictionaries);
			dictionary.setDownloaded(false);
			setList.remove(dictionary);

			// 更新分组
			int localGroupPosition = -1;
			int installGroupPosition = -1;
			// The scan records the last index of each kind of header after the item has been
			// removed.
			for (int i = 0; i < setList.size(); i++) {
				WordDetail temp = setList.get(i);
				if (temp.isFavorite()) {
					if (temp.isDownloaded()) {
						installGroupPosition = i;
					} else {
						localGroupPosition = i;
					}
				}
			}
			// If there is no local group yet, a header with level 1 is appended and then the item.
			// Otherwise the local header's count is raised and the item goes to the end of the
			// list.
			if (localGroupPosition == -1) {
				WordDetail localDictionaryTitle = new WordDetail();
				localDictionaryTitle.setFavorite(true);
				localDictionaryTitle.setDownloaded(false);
				localDictionaryTitle.setLevel(1);
				setList.add(localDictionaryTitle);
				setList.add(dictionary);
			} else {
				WordDetail localDictionaryTitle = setList.get(localGroupPosition);
				localDictionaryTitle.setLevel(localDictionaryTitle.getLevel() + 1);
				setList.add(dictionary);
			}

			// If the slot right after the installed header is itself a header, the installed group
			// is now empty and its header is removed. Otherwise its count drops by one.
			WordDetail installDictionaryTitle = setList.get(installGroupPosition + 1);
			if (installDictionaryTitle.isFavorite()) {
				setList.remove(installGroupPosition);
			} else {
				installDictionaryTitle = setList.get(installGroupPosition);
				installDictionaryTitle.setLevel(installDictionaryTitle.getLevel() - 1);
			}
			setAdapter.setItems(setList);

		} else {
			// 未安装切换已安装
			if (StringUtil.isEmpty(sdkDictionaries)) {
				sdkDictionaries = dictionary.getThumbUrl();
			} else {
				// Appends with a '#' separator, so "a" plus b gives "a#b". An empty preference
				// simply becomes the URL.
				sdkDictionaries = sdkDictionaries + "#" + dictionary.getThumbUrl();
			}
			PreferenceStore.getInstance().setSdkDictionarySet(sdkDictionaries);
			dictionary.setDownloaded(true);
			setList.remove(dictionary);

			// 更新分组
			int installGroupPosition = -1;
			int localGroupPosition = -1;
			for (int i = 0; i < setList.size(); i++) {
				WordDetail temp = setList.get(i);
				if (temp.isFavorite()) {
					if (temp.isDownloaded()) {
						installGroupPosition = i;
					} else {
						localGroupPosition = i;
					}
				}
			}
			// If the local header is now the last entry, its group is empty and the header is
			// dropped. Otherwise its count drops by one.
			if (setList.size() - 1 == localGroupPosition) {
				setList.remove(localGroupPosition);
			} else {
				WordDetail localDictionaryTitle = setList.get(localGroupPosition);
				localDictionaryTitle.setLevel(localDictionaryTitle.getLevel() - 1);
			}
			// Without an installed header the item and then a new level-1 header are both inserted
			// at index 0, which leaves the header first. Otherwise the header at index 0 gains
			// one, and the item is inserted at the local header's old index, which is the end of
			// the installed group.
			if (installGroupPosition == -1) {
				WordDetail installDictionaryTitle = new WordDetail();
				installDictionaryTitle.setFavorite(true);
				installDictionaryTitle.setDownloaded(true);
				installDictionaryTitle.setLevel(1);
				setList.add(0, dictionary);
				setList.add(0, installDictionaryTitle);
			} else {
				WordDetail installDictionaryTitle = setList.get(0);
				installDictionaryTitle.setLevel(installDictionaryTitle.getLevel() + 1);
				setList.add(localGroupPosition, dictionary);
			}
			setAdapter.setItems(setList);

			// 延迟处理
			if (!"telleto_e2c".equals(dictionary.getThumbUrl())
					&& !"telleto_c2c".equals(dictionary.getThumbUrl())
					&& !"telleto_c2e".equals(dictionary.getThumbUrl())) {
				// Thumb URLs other than the three telleto entries are posted to the handler after
				// 200 ms as message 1.
				Message message = new Message();
				message.what = 1;
				message.obj = dictionary.getThumbUrl();
				handler.sendMessageDelayed(message, 200);
			}
		}
	}

	/**
	 * 显示词器集合
	 */
	private void applyDictionarySet(DictionaryCenterData data) {
		// A null result, or a result whose four lists are all empty, shows the retryable empty
		// state.
		if (data == null) {
			showEmptyState();
		} else {
			List<DictionaryCatalog> ids = data.getRecommended();
			List<String> hots = data.getPopular();
			List<WordDetail> categories = data.getCategories();
			List<WordDetail> setIds = data.getHistory();
			if (StringUtil.isListEmpty(ids) && StringUtil.isListEmpty(hots) && StringUtil.isListEmpty(categories)
					&& StringUtil.isListEmpty(setIds)) {
				showEmptyState();
			} else {
				List<View> tabPages = new ArrayList<View>();
				List<String> tabNames = new ArrayList<String>();

				// 词器设置
				if (!StringUtil.isListEmpty(categories)) {
					// Pages are added in the fixed order set, recommend, all, so a page's index
					// depends on which earlier lists were non-empty.
					updateDictionaryList(categories);
					tabPages.add(setPanel);
					tabNames.add("set");
				}

				// Only used as a flag: a non-zero value means a recommend page exists and should
				// be opened.
				int recommendPage = 0;

				// 推荐
				if (!StringUtil.isListEmpty(setIds)) {
					recommendPage = 1;
					showRecommend(setIds);
					tabPages.add(recommendPanel);
					tabNames.add("recommend");
				}

				// 全部
				if (!StringUtil.isListEmpty(ids)) {
					showGroups(ids, hots);
					tabPages.add(allPanel);
					tabNames.add("all");
				}

				if (StringUtil.isListEmpty(tabPages)) {
					showEmptyState();
				} else {
					showContent();
					// The drag list is handed to the main pager, which allows the pager to treat
					// drags on that list specially.
					mainPagerAdapter.setPages(tabPages);
					mainPager.setDragListView(setListView);
					// currentTab is reset to 0 before showTabs, which checks the first listed tab,
					// so the two agree.
					tabCount = tabPages.size();
					currentTab = 0;
					showTabs(tabNames);
					if (pendingTabReset) {
						pendingTabReset = false;
						selectTab(0);
						mainPager.setCurrentItem(0);
					} else {
						// 跳转
						if (recommendPage != 0) {
							// The click goes through onClick and onTabClicked. For example, with
							// set, recommend and all pages, recommend is index 1 and the pager
							// moves there. Without a set page, recommend is index 0 and already
							// checked, so nothing changes.
							recommendTab.performClick();
						}
					}
				}
			}
		}
	}

	/**
	 * Tab被点击后触发
	 */
	private void onTabClicked(WordLableTextView v) {
		// A tab that is already checked is ignored, so re-tapping the current tab does not reset
		// the pager.
		if (!v.isChecked()) {
			int index = v.getLabelIndex();
			mainPager.setCurrentItem(index);
			selectTab(index);
		}
	}

	/**
	 * 加载词典app
	 */
	void launchProvider(String appName) {
		new DigitizeInitThread(this, appName).start();
	}

	/**
	 * 显示Tabs
	 */
	private void showTabs(List<String> titles) {
		// All three tabs are hidden first, so any tab whose name is not in the list stays hidden.
		tabBar.setVisibility(View.VISIBLE);
		recommendTab.setVisibility(View.GONE);
		allTab.setVisibility(View.GONE);
		setTab.setVisibility(View.GONE);
		if (!StringUtil.isListEmpty(titles)) {
			tabViews = new WordLableTextView[titles.size()];
			boolean selected = false;
			// The first name in the list gets the selected style and the rest the normal style.
			// Each tab records its list index as its label index and is stored in tabViews at that
			// index.
			for (int i = 0; i < titles.size(); i++) {
				String title = titles.get(i);
				if ("set".equals(title)) {
					setTab.setVisibility(View.VISIBLE);
					if (selected) {
						setTab.setBackgroundColor(Color.WHITE);
						setTab.setTextColor(getResources().getColor(R.color.recommended_dictionary_label_normal_text_color));
						setTab.setChecked(false);
					} else {
						setTab.setBackgroundResource(R.drawable.capsule_label_anim_normal_background);
						setTab.setTextColor(getResources().getColor(R.color.recommended_dictionary_label_selected_text_color));
						setTab.setChecked(true);
						selected = true;
					}
					setTab.setLabelText(title);
					setTab.setLabelIndex(i);
					tabViews[i] = setTab;
				} else if ("recommend".equals(title)) {
					recommendTab.setVisibility(View.VISIBLE);
					if (selected) {
						recommendTab.setBackgroundColor(Color.WHITE);
						recommendTab.setTextColor(getResources().getColor(R.color.recommended_dictionary_label_normal_text_color));
						recommendTab.setChecked(false);
					} else {
						recommendTab.setBackgroundResource(R.drawable.capsule_label_anim_normal_background);
						recommendTab.setTextColor(getResources().getColor(R.color.recommended_dictionary_label_selected_text_color));
						recommendTab.setChecked(true);
						selected = true;
					}
					recommendTab.setLabelText(title);
					recommendTab.setLabelIndex(i);
					tabViews[i] = recommendTab;
				} else if ("all".equals(title)) {
					allTab.setVisibility(View.VISIBLE);
					if (selected) {
						allTab.setBackgroundColor(Color.WHITE);
						allTab.setTextColor(getResources().getColor(R.color.recommended_dictionary_label_normal_text_color));
						allTab.setChecked(false);
					} else {
						allTab.setBackgroundResource(R.drawable.capsule_label_anim_normal_background);
						allTab.setTextColor(getResources().getColor(R.color.recommended_dictionary_label_selected_text_color));
						allTab.setChecked(true);
						selected = true;
					}
					allTab.setLabelText(title);
					allTab.setLabelIndex(i);
					tabViews[i] = allTab;
				}
			}
		}
	}

	/**
	 * 显示集合
	 */
	private void showGroups(List<DictionaryCatalog> dictionaryGroups, List<String> hots) {
		if (!StringUtil.isListEmpty(dictionaryGroups)) {
			showAdBanner(hots);

			// Old groups are removed so that a repeated search does not append a second copy.
			if (allList.getChildCount() > 0) {
				allList.removeAllViews();
			}

			for (int i = 0; i < dictionaryGroups.size(); i++) {
				DictionaryCatalog catalog = dictionaryGroups.get(i);

				// 只展开第一项,子项
				if (i == 0) {
					// Only the first catalog is forced to start expanded; the rest keep whatever
					// loaded flag they arrived with.
					catalog.setLoaded(true);
				}

				View group = createGroupView(catalog);
				if (group != null) {
					allList.addView(group);
				}
			}
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 初始化标题
		backButton = (ImageView) findViewById(R.id.back_button);
		// Wires every tappable header view to this activity's onClick.
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.sdk_title);

		// tab
		tabBar = findViewById(R.id.tab_bar);
		recommendTab = (WordLableTextView) findViewById(R.id.recommend_tab);
		recommendTab.setOnClickListener(this);
		allTab = (WordLableTextView) findViewById(R.id.all_tab);
		allTab.setOnClickListener(this);
		setTab = (WordLableTextView) findViewById(R.id.set_tab);
		setTab.setOnClickListener(this);

		mainPager = (SdkViewPager) findViewById(R.id.main_pager);
		mainPagerAdapter = new AdPageAdapter();
		mainPager.setAdapter(this.mainPagerAdapter);
		mainPager.setOnPageChangeListener(new MainPageChangeListener(this));
		statusView = findViewById(R.id.status_view);
		// Tapping the empty-state view reruns the search.
		statusView.setOnClickListener(this);

		// 初始化提示框
		tipView = findViewById(R.id.tip_panel);
		tipText = (TextView) findViewById(R.id.tip_text);

		// init
		initRecommendPanel();
		// All three panels are inflated once here and are later given to the main pager as pages.
		initAdPanel();
		initSetPanel();
	}

	/**
	 * 显示推荐集合
	 */
	private void showRecommend(List<WordDetail> dictionaries) {
		if (!StringUtil.isListEmpty(dictionaries)) {
			// The hint is shown only while the preference allows it; the close button turns the
			// preference off.
			if (PreferenceStore.getInstance().isSdkDictionaryRecommendTip()) {
				recommendHint.setVisibility(View.VISIBLE);
			}

			// Builds an HTML string with the count text in grey and, when a search key exists, the
			// key in a darker colour, then renders it through Html.fromHtml.
			String text = "<font color='#676767'>" + getResources().getString(R.string.recommended_dictionary_search_result_title, dictionaries.size())
					+ "</font>";
			if (!StringUtil.isEmpty(searchKey)) {
				text = text + "<font color='#323232'>" + searchKey + "</font>";
			}
			recommendCountText.setText(Html.fromHtml(text));

			// Previous rows are cleared so that each search replaces the list rather than
			// extending it.
			if (recommendList.getChildCount() > 0) {
				recommendList.removeAllViews();
			}
			for (int i = 0; i < dictionaries.size(); i++) {
				WordDetail dictionary = dictionaries.get(i);
				View dictionaryView = createDictionaryView(dictionary, true);
				if (dictionaryView != null) {
					recommendList.addView(dictionaryView);
				}
			}
		}
	}

	/**
	 * 通知启动目的app
	 */
	boolean notifyProvider(String packageName) {
		// Returns true only when the insert did not throw. Any exception is logged and false is
		// returned.
		boolean succeedFully = false;
		try {
			ContentResolver contentResolver = getContentResolver();
			Uri uri = Uri.parse("content://" + packageName + ".contentprovider_searchword" + "/open_app");
			ContentValues searchValues = new ContentValues();
			searchValues.put("allenia_sdk_version", this.sdkVersion);
			searchValues.put("allenia_sdk_id", this.sdkId);
			searchValues.put("allenia_sdk_sub_id", this.sdkSubId);
			searchValues.put("allenia_sdk_deviceId", this.sdkDeviceId);
			// The token is an MD5 of a fixed prefix, the package name and the current time in
			// milliseconds. The same time string is sent as search_random, so the receiver can
			// recompute the token.
			String searchRandom = String.valueOf(TimeUtil.getCurrentTimeMillis());
			String searchToken = SearchWordContentProvider
					.md5("SEARCHWORD_SECRET_KEY_PLACEHOLDER" + packageName + searchRandom);
			searchValues.put("search_random", searchRandom);
			searchValues.put("search_token", searchToken);
			searchValues.put("open_app_type", 2);
			contentResolver.insert(uri, searchValues);
			succeedFully = true;
		} catch (Exception e) {
			LogUtil.logException("SdkDictionarySetActivity", e);
		}
		return succeedFully;
	}

	/**
	 * 初始化推荐界面
	 */
	private void initRecommendPanel() {
		// The null check keeps the panel inflated only once across repeated calls.
		if (recommendPanel == null) {
			recommendPanel = View.inflate(this, R.layout.recommend_panel, null);
			recommendCountText = (TextView) recommendPanel.findViewById(R.id.recommend_count);
			recommendList = (LinearLayout) recommendPanel.findViewById(R.id.recommend_list);
			recommendHint = recommendPanel.findViewById(R.id.recommend_hint);
			recommendCloseButton = (ImageView) recommendPanel.findViewById(R.id.recommend_close);
			recommendCloseButton.setOnClickListener(this);
		}
	}

	/**
	 * 选择TAB
	 */
	void selectTab(int index) {
		// Ignores out-of-range indices and the index already selected. Otherwise it styles the new
		// tab as checked and the old one as normal. For example, selectTab(2) from tab 0 checks
		// slot 2, unchecks slot 0 and sets currentTab to 2.
		if (index >= 0 && index <= this.tabCount - 1 && currentTab != index) {
			tabViews[index].setBackgroundResource(R.drawable.capsule_label_anim_normal_background);
			tabViews[index].setTextColor(getResources().getColor(R.color.recommended_dictionary_label_selected_text_color));
			tabViews[index].setChecked(true);
			tabViews[currentTab].setBackgroundColor(Color.WHITE);
			tabViews[currentTab].setTextColor(getResources().getColor(R.color.recommended_dictionary_label_normal_text_color));
			tabViews[currentTab].setChecked(false);
			currentTab = index;
		}
	}

	/**
	 * 显示广告
	 */
	private void showAdBanner(List<String> ads) {
		if (!StringUtil.isListEmpty(ads)) {
			// 广告图
			if (adIndicatorLayout.getChildCount() > 0) {
				adIndicatorLayout.removeAllViews();
			}

			int w = this.screenWidth;
			// Banners use a 2:1 ratio from the screen width measured in initAdPanel, so a
			// 720-pixel width gives 720×360 pages.
			int h = w / 2;
			List<View> pages = new ArrayList<View>();
			// The array is sized to the banner count even when no dots are created, which keeps
			// its indices aligned with pager pages.
			this.adIndicators = new ImageView[ads.size()];
			for (int i = 0; i < ads.size(); i++) {
				AsyncImageView adBanner = new AsyncImageView(this);
				adBanner.setLayoutParams(new LinearLayout.LayoutParams(w, h));
				adBanner.activity = this;
				adBanner.url = ads.get(i);
				adBanner.width = w;
				adBanner.height = h;
				adBanner.type = 0;
				adBanner.keepExtension = false;
				adBanner.asBackground = true;
				Bitmap bitmap = ImageCacheManager.getInstance().loadImage(adBanner);
				if (bitmap != null) {
					Drawable d = new BitmapDrawable(bitmap);
					adBanner.setBackgroundDrawable(d);
				} else {
					adBanner.setBackgroundResource(R.drawable.general_banner);
				}
				pages.add(adBanner);

				// 底部页号标记
				if (ads.size() > 1) {
					// Dots are added only for more than one banner. They share the row by equal
					// weight with a 5-pixel side margin, and the first one starts highlighted.
					LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
					vlp.setMargins(5, 0, 5, 0);
					ImageView indicator = new ImageView(this);
					indicator.setLayoutParams(vlp);
					if (i == 0) {
						indicator.setBackgroundResource(R.drawable.dot_focused);// 初始化第一个小圆点为高亮颜色
					} else {
						indicator.setBackgroundResource(R.drawable.dot_normal);
					}
					adIndicatorLayout.addView(indicator);
					this.adIndicators[i] = indicator;
				}
			}
			this.adPagerAdapter.setPages(pages);
			adContainer.setVisibility(View.VISIBLE);
			// Rotation only starts when the adapter holds at least two pages.
			startAdRotation();
		} else {
			adContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化全部界面
	 */
	private void initAdPanel() {
		// Guarded on allList so the panel, adapter and screen width are set up only once.
		if (allList == null) {
			allPanel = View.inflate(this, R.layout.all_panel, null);
			adContainer = (FrameLayout) allPanel.findViewById(R.id.ad_container);
			adPager = (ViewPager) allPanel.findViewById(R.id.ad_banner_pager);
			adPager.setOnPageChangeListener(new PageSelectionListener(this));
			adPagerAdapter = new AdPageAdapter();
			adPager.setAdapter(this.adPagerAdapter);
			adIndicatorLayout = (LinearLayout) allPanel.findViewById(R.id.ad_banner_indicator);
			allList = (LinearLayout) allPanel.findViewById(R.id.group_list);
			// The width is taken from the default display, and the banner container is sized to
			// half of it, matching the pages built in showAdBanner.
			this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			adContainer.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth, this.screenWidth / 2));
		}
	}

	/**
	 * 显示提示
	 */
	private void showTip(int stringId) {
		// The tip is only made visible when it is INVISIBLE, which is the state hideTip and
		// onKeyDown leave it in.
		if (tipView.getVisibility() == View.INVISIBLE) {
			tipView.setVisibility(View.VISIBLE);
		}
		tipText.setText(stringId);
	}

	/**
	 * 更新已安装词器列表
	 */
	private void updateDictionaryList(List<WordDetail> categories) {
		// An empty or null list leaves the adapter's previous items in place.
		if (!StringUtil.isListEmpty(categories)) {
			setAdapter.setItems(categories);
		}
	}

	/**
	 * 初始化词器设置界面
	 */
	private void initSetPanel() {
		if (setPanel == null) {
			setPanel = View.inflate(this, R.layout.set_panel, null);
			setListView = (DragListView) setPanel.findViewById(R.id.word_list);
			// The adapter receives this activity twice, as context and as listener, so taps on its
			// rows arrive in onClick.
			setAdapter = new WordListAdapter(this, this);
			setListView.setAdapter(setAdapter);
		}
	}

	/**
	 * 读取Intent
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		this.sdkVersion = intent.getStringExtra("allenia_sdk_version");
		this.sdkId = intent.getStringExtra("allenia_sdk_id");
		this.sdkSubId = intent.getStringExtra("allenia_sdk_sub_id");
		this.sdkDeviceId = intent.getStringExtra("allenia_sdk_deviceId");
		this.searchKey = intent.getStringExtra("search_key");
		// Clears any pending refresh before the search starts, so onResume does not start a second
		// search straight away.
		this.needsRefresh = false;
		startSearch();
	}

	/**
	 * 启动查询
	 */
	private void startSearch() {
		// Any running search is cancelled first, so only one action 34 task is in flight at a
		// time.
		if (searchTask != null) {
			searchTask.cancelTask();
			searchTask = null;
		}
		showTip(R.string.sdk_searching);
		if (!StringUtil.isEmpty(searchKey)) {
			// With a search key the task gets it as its single argument; without one the plain
			// constructor is used.
			searchTask = new ActionTask(34, new Object[] { this.searchKey }, this);
		} else {
			searchTask = new ActionTask(34, this);
		}
		searchTask.start("");
	}

	/**
	 * 显示无数据
	 */
	private void showEmptyState() {
		// The empty state and the content pager are mutually exclusive; showContent reverses this.
		statusView.setVisibility(View.VISIBLE);
		mainPager.setVisibility(View.GONE);
	}

	/**
	 * 显示内容
	 */
	private void showContent() {
		statusView.setVisibility(View.GONE);
		mainPager.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏提示框
	 */
	private void hideTip() {
		// Text is cleared only when the tip was visible, leaving it INVISIBLE so that showTip can
		// reopen it.
		if (tipView.getVisibility() == View.VISIBLE) {
			tipView.setVisibility(View.INVISIBLE);
			tipText.setText(null);
		}
	}

	/**
	 * 启动广告轮询事件
	 */
	private void startAdRotation() {
		// Needs the banner pager and at least two pages. Clearing paused here undoes markPaused
		// after a stop.
		if (this.adPager != null && this.adPagerAdapter.getCount() >= 2) {
			paused = false;
			// A new rotation thread is created only when none exists or the previous one has
			// ended, so resuming does not stack threads.
			if (adRotationThread == null || !adRotationThread.isAlive()) {
				adRotationThread = new Thread(new AutoPageScrollTask(this));
				adRotationThread.start();
			}
		}
	}

	/**
	 * 标记暂停
	 */
	private void markPaused() {
		paused = true;
	}

	/**
	 * 注册安装应用广播事件
	 */
	private void registerPackageReceiver() {
		packageReceiver = new SdkSetPackageReceiver(this);
		IntentFilter myPackageFilter = new IntentFilter();
		myPackageFilter.addAction("cn.soldedor.android.pro.download_apk");
		myPackageFilter.addAction("cn.soldedor.android.pro.delete_apk");
		myPackageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);// 安装应用的广播
		myPackageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);// 删除应用的广播
		// Because a data scheme is added, only broadcasts whose data URI uses the package scheme
		// match the filter, and that includes the two custom actions.
		myPackageFilter.addDataScheme("package");
		registerReceiver(packageReceiver, myPackageFilter);
	}

	/**
	 * 注销安装应用广播事件
	 */
	private void unregisterPackageReceiver() {
		// Nulling the field makes a second call harmless.
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}

	@Override
	public void onSuccess(int action, TaskResult result) {
		hideTip();
		// Only action 34 is handled. The task field is cleared so that later cancel calls skip a
		// task that has already finished.
		if (action == 34) {
			searchTask = null;
			// Only a result whose message is "ok" is applied; anything else shows the empty state.
			if (result != null && result.message.equals("ok")) {
				applyDictionarySet((DictionaryCenterData) result.data);
			} else {
				showEmptyState();
			}
		}
	}

	@Override
	public void onFailure(int action, TaskResult result) {
		hideTip();
		// A failed search clears the task field and shows the retryable empty state.
		if (action == 34) {
			searchTask = null;
			showEmptyState();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.recommend_tab:
		case R.id.all_tab:
		case R.id.set_tab:
			onTabClicked((WordLableTextView) v);
			break;
		case R.id.recommend_close:
			recommendHint.setVisibility(View.GONE);
			PreferenceStore.getInstance().setSdkDictionaryRecommendTip(false);
			break;
		case R.id.status_view:
			startSearch();
			break;
		case R.id.dict_word_icon:
			// Header items are favorite-flagged and do nothing on this tap; a missing tag also
			// does nothing.
			WordDetail dictionary = (WordDetail) v.getTag();
			if (dictionary == null) {
				break;
			}
			if (!dictionary.isFavorite()) {
				// The three telleto entries open SplashActivity and close this screen. Any other
				// entry is launched as a package named by its thumb URL.
				if ("telleto_e2c".equals(dictionary.getThumbUrl())
						|| "telleto_c2c".equals(dictionary.getThumbUrl())
						|| "telleto_c2e".equals(dictionary.getThumbUrl())) {
					Intent intent = new Intent(this, SplashActivity.class);
					startActivity(intent);
					finish();
				} else {
					PackageUtil.launchPackage(this, dictionary.getThumbUrl());
				}
			}
			break;
		case R.id.action:
			WordDetail item = (WordDetail) v.getTag();
			if (item != null) {
				// A download URL is built from the SDK identifiers only when an SDK id and an item
				// name are both present, and it is stored in the item's note before the item is
				// passed to the download screen.
				if (!StringUtil.isEmpty(sdkId) && !StringUtil.isEmpty(item.getName())) {
					item.setNote(UrlFactory.sdkDownloadUrl(sdkId, sdkSubId, sdkDeviceId, item.getName()));
					LogUtil.logError("SdkDictionarySetActivity", "sdk_durl: " + item.getNote());
				}
				Intent intent = new Intent(SdkDictionarySetActivity.this, DictionaryDownLoadActivity.class);
				intent.putExtra("DICTIONARY_APP", item);
				startActivity(intent);
			}
			break;
		case R.id.layout_group_title:
			DictionaryCatalog catalog = (DictionaryCatalog) v.getTag();
			// The header's parent is the group view that toggleGroup looks inside for the arrow
			// and the item container.
			toggleGroup((View) v.getParent(), catalog);
			break;
		case R.id.dict_word_tag:
			toggleDictionary((WordDetail) v.getTag());
			break;
		case R.id.back_button:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logError("SdkDictionarySetActivity", "onCreate()");
		setContentView(R.layout.sdk_dictionary_set_layout);
		// Views must exist before readIntentExtras, because it immediately shows the tip and
		// starts the search.
		initViews();
		readIntentExtras();
		registerPackageReceiver();
	}

	@Override
	protected void onDestroy() {
		// Cancels any in-flight search so that no task result arrives after the activity is
		// destroyed, then removes the broadcast receiver.
		if (searchTask != null) {
			searchTask.cancelTask();
			searchTask = null;
		}
		unregisterPackageReceiver();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the searching tip is showing, Back cancels the search and hides the tip
			// instead of closing the screen. Otherwise Back finishes the activity, and the key is
			// reported as handled in both cases.
			if (tipView.getVisibility() == View.VISIBLE) {
				tipView.setVisibility(View.INVISIBLE);
				tipText.setText(null);
				if (searchTask != null) {
					searchTask.cancelTask();
					searchTask = null;
				}
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.logError("SdkDictionarySetActivity", "onResume()");
		// After the activity registers itself as current, banner rotation is restarted, which
		// clears paused and spawns a thread only if none is running.
		DictApplication.getInstance().setCurrentActivity(this);

		// 开始广告轮播功能
		startAdRotation();

		// 重新查询词器
		if (needsRefresh) {
			// The flag is cleared before searching so that a later resume does not repeat the
			// search.
			needsRefresh = false;
			startSearch();
		}
	}

	@Override
	protected void onStop() {
		// Setting paused on stop pairs with startAdRotation in onResume, which clears it again.
		markPaused();
		super.onStop();
	}
}
