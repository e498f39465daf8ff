/*
 * Shows a floating dictionary popup for a selected word, placed next to the touch point passed in
 * the launching Intent. onCreate runs initParams to read the Intent and screen size, then
 * bindViews to find the tagged child views, then loadData, which shows an install or download
 * prompt, a cached result, or starts a background query. Background work runs through TaskRunner
 * instances identified by task ids, and each result comes back to onTaskSuccess, which updates the
 * views and may post delayed messages to SdkBHandler. layoutPanel sizes and places the panel: the
 * first placement picks whether it grows down, up or from the center and stores that in
 * layoutMode, and later calls grow it the same way. A touch outside the panel or the back key
 * closes the activity except while the dictionary is initializing, and any configuration change
 * closes it.
 */
package com.allenia.dict.sdk.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenia.dict.sdk.tool.ApiUrls;
import com.allenia.dict.sdk.tool.Base64BitmapDecoder;
import com.allenia.dict.sdk.tool.ExpiringCache;
import com.allenia.dict.sdk.tool.FileUtil;
import com.allenia.dict.sdk.tool.FontUtil;
import com.allenia.dict.sdk.tool.AlleniaDownloader;
import com.allenia.dict.sdk.tool.AlleniaManager;
import com.allenia.dict.sdk.tool.JsonUtil;
import com.allenia.dict.sdk.tool.LogUtil;
import com.allenia.dict.sdk.tool.Md5Util;
import com.allenia.dict.sdk.tool.NetworkUtil;
import com.allenia.dict.sdk.tool.PackageUtil;
import com.allenia.dict.sdk.tool.RequestValuesFactory;
import com.allenia.dict.sdk.tool.ResourceUtil;
import com.allenia.dict.sdk.tool.SearchParser;
import com.allenia.dict.sdk.tool.SearchResponse;
import com.allenia.dict.sdk.tool.StringPair;
import com.allenia.dict.sdk.tool.StringUtil;
import com.allenia.dict.sdk.tool.TaskCallback;
import com.allenia.dict.sdk.tool.TaskResult;
import com.allenia.dict.sdk.tool.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选词Activity
 * 
 */
public class AlleniaSdkBActivity extends Activity implements TaskCallback {

	private static final String LOG_TAG = "AlleniaSdkBActivity";

	// layoutPanel 的调用场景
	private static final int PADDING_MODE_DOWN = 1; // 未安装提示
	private static final int PADDING_MODE_UP = 2; // 显示查询结果
	private static final int PADDING_MODE_CENTER_CENTER = 3; // 查词等待
	private static final int PADDING_MODE_DOWN_SAME = 4; // 初始化等待
	private static final int PADDING_MODE_DOWN_UP = 5; // 追加推荐词典

	// 弹窗相对点击位置的增长方向
	private static final int LAYOUT_MODE_UP = 1;
	/**
	 * Set by the first placement in the PADDING_MODE_UP and PADDING_MODE_CENTER_CENTER branches of
	 * layoutPanel, then read by the later modes so the panel keeps growing in the direction it
	 * first opened.
	 */
	private static final int LAYOUT_MODE_DOWN = 2;
	private static final int LAYOUT_MODE_CENTER = 3;

	// 后台任务类型
	private static final int QUERY_TASK = 1;
	private static final int PRONOUNCE_TASK = 2;
	private static final int RECOMMEND_TASK = 3;
	private static final int INIT_TASK = 4;

	// 位置信息
	String secret = null;
	/**
	 * These Intent extras, together with secret, are passed as the leading arguments of every
	 * TaskRunner and into RequestValuesFactory and ApiUrls.buildDownloadUrl.
	 */
	String sdkId = null;
	String subId = null;
	String deviceId = null;
	String searchKey = null;
	private String relatedKeys = null;
	/**
	 * Screen coordinates from the Intent: clickX anchors the panel horizontally, clickDownY is the
	 * top edge when it opens downward, and clickUpY is the bottom edge when it opens upward.
	 */
	private int clickX = 0;
	private int clickUpY = 0; // 取点击的上下两个值，点击的时候可能会平移，上下值不同
	private int clickDownY = 0;

	// 屏幕信息
	private boolean fullscreen = true; // 进入的时候，是否全屏
	/**
	 * statusBarHeight stays 0 when fullscreen is true, so availableHeight then equals
	 * screenHeight.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int statusBarHeight = 0; // 当fullscreen为false的时候，保存状态栏高度
	private int availableHeight = 0; // 如果有状态栏，需要除去状态栏高度

	// view控件尺寸
	private int maxWidth = 0;
	/**
	 * Filled in initParams from the shorter screen side; minHeight is the least room a direction
	 * must offer before the panel opens that way, and maxHeight caps the result panel and its
	 * measurement.
	 */
	private int minHeight = 0;
	private int maxHeight = 0;
	private int titleHeight = 0; // 标题和工具栏高度
	private int requestWaitHeight = 0;
	private int firstUseWaitHeight = 0;
	private int gapSmall = 0;
	private int gapMedium = 0;
	private int gapLarge = 0;
	private int paddingSmall = 0;
	private int slideDistance = 0;
	private int edgeMargin = 0;

	// 布局信息
	private int layoutMode = LAYOUT_MODE_UP; // 弹窗增长方向，后续调整高度时使用
	private int orientation = Configuration.ORIENTATION_LANDSCAPE;

	// view display 相关变量，显示内容的时候，是否显示Loading
	private AnimationDrawable loadingAnimation = null;
	/**
	 * A resource id of 0 means the resource was not found; showLoading then fails to load the
	 * animation and shows the icon without one, and hideLoading skips resetting the background.
	 */
	private int loadingAnimationRes = 0;
	private int loadingIconRes = 0;
	private int alreadyAddIconRes = 0; // 已经添加到生词本的图标
	private int notAddIconRes = 0; // 还没有添加到生词本的图标

	// layout
	private View searchLayout;
	private View searchToolLayout;
	private TextView correctButton;
	private TextView copyButton;
	private TextView highlightButton;
	private TextView noteButton;
	private TextView shareButton;
	private LinearLayout resultLayout;
	/**
	 * 搜索结果提示相关操作 resultTip.clickMode: 0 为未下载，1 为下载中，3 为已下载可安装 installPath
	 */
	AlleniaTextView resultTip;
	/**
	 * Its visibility acts as a flag: queryRecommend does nothing unless a query result has been
	 * shown, because showNotInstalled hides this layout.
	 */
	private View resultTitleLayout;
	private TextView resultTitleKey;
	private ImageView resultTitleIcon;
	private TextView resultTitleText;
	private TextView resultTitleNum;
	private ImageView loadingIcon;
	private TextView notFoundTip;
	/**
	 * Package-visible; onKeyDown checks its visibility to tell whether a request is still pending
	 * when back is pressed.
	 */
	View requestWaitLayout;
	private TextView requestWaitTip;
	private View downloadLayout;
	private View downloadBottomLayout;
	private TextView downloadBottomTip;
	private TextView downloadBottomText;
	private TextView downloadCancelButton;
	private AlleniaTextView downloadConfirmButton;

	// 推荐词典个数
	int recommendCount;

	// 线程、广播接收器、下载管理
	private TaskRunner queryTask = null;
	/**
	 * Each task field is non-null only while that task may still report back; onTaskSuccess,
	 * cancelTasks and the restart paths null it, and dispatchTouchEvent and onKeyDown read
	 * initTask to block closing during initialization.
	 */
	private TaskRunner recommendTask = null;
	private TaskRunner initTask = null;
	private TaskRunner pronounceTask = null;
	private AlleniaDownloader downloadManager = null;
	private DownloadApkReceiver downloadReceiver = null;

	// 显示结果时的显示控制
	private static int contentWidth = 0;
	/**
	 * These display settings are static, so every instance shares them; initParams overwrites
	 * contentWidth each time, and all four go to the query task as arguments 6 to 9.
	 */
	private static int fontSize = 14;
	private static int imagePadding = 6;
	private static String textColor = "#ffffff";
	private Typeface typeface = null;

	// 是否刚开始初始化
	private boolean initializing = false;

	// 点击事件监听器
	private View.OnClickListener clickListener = new SdkBClickListener(this);

	// 界面刷新Handler
	private Handler handler = new SdkBHandler(this);

	/**
	 * 测量辅助函数
	 * 
	 * @param view
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private int measureHeight(View view) {
		// Measures with AT_MOST limits of maxWidth by maxHeight, so the height returned never
		// exceeds maxHeight; callers add it to the panel height as the delta for layoutPanel.
		if (view == null) {
			return 0;
		} else {
			view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth,
					View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(
					maxHeight, View.MeasureSpec.AT_MOST));
			return view.getMeasuredHeight();
		}
	}

	/**
	 * 分割线创建
	 * 
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 * @param color
	 *            颜色
	 * @return
	 */
	private View createDivider(int width, int height, String color) {
		LinearLayout line = new LinearLayout(this);
		// A width of -1 is MATCH_PARENT, so createDivider(-1, 1, ...) gives a full-width line one
		// pixel tall.
		line.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		line.setBackgroundColor(Color.parseColor(color));
		return line;
	}

	/**
	 * 创建推荐词典
	 * 
	 * @param item
	 * @param layoutId
	 * @return
	 */
	private View createRecommendItem(StringPair item, int layoutId) {
		// Returns null for a missing pair or an unresolved layout id, and createRecommendList then
		// skips that item and its divider.
		if (item == null) {
			return null;
		}

		if (layoutId <= 0) {
			return null;
		}

		RelativeLayout itemView = (RelativeLayout) View.inflate(
				getApplicationContext(), layoutId, null);
		if (itemView == null) {
			return null;
		}

		TextView recTitle = (TextView) itemView
				.findViewWithTag("allenia_sdkb_search_result_recommend_label");
		recTitle.setText("推荐词典：" + item.getFirst());

		TextView recContent = (TextView) itemView
				.findViewWithTag("allenia_sdkb_search_result_recommend_define");

		String strContent = "释义： " + item.getSecond();
		SpannableString ssb = new SpannableString(strContent);
		// The label "释义： " is three characters plus a space, so span 0 to 3 greys the label and
		// span 3 to the end whites the space and the definition; for definition "x" the text is 5
		// characters and the white span covers indices 3 and 4.
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 3,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.setSpan(
				new ForegroundColorSpan(Color.parseColor("#ffffff")),
				3,
				strContent.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		recContent.setText(ssb);

		// All clickable views share one listener, which tells them apart by the view it receives.
		itemView.setOnClickListener(clickListener);
		return itemView;
	}

	/**
	 * 创建搜索结果词典
	 * 
	 * @param item
	 * @param layoutId
	 * @return
	 */
	private View createResultItem(SearchDetail item, int layoutId) {
		// Builds one result row from a SearchDetail; each optional part is hidden when its data is
		// empty, and the row carries the item in detail so click handling can reach it.
		if (item == null) {
			return null;
		}

		if (layoutId <= 0) {
			return null;
		}

		AlleniaRelativeLayout itemView = (AlleniaRelativeLayout) View.inflate(
				getApplicationContext(), layoutId, null);
		if (itemView == null) {
			return null;
		}

		// 获取值检查
		String uwid = item.getUwid();
		String key = item.getKey();
		String title = item.getTitle();
		String pron = item.getDictName();
		String phonetic = item.getPhonetic();
		String pkgName = item.getPackageName();
		List<String> contents = item.getRecommends();

		// 标签
		TextView phoneticText = (TextView) itemView
				.findViewWithTag("allenia_sdkb_search_result_content_label");
		if (!StringUtil.isEmpty(phonetic)) {
			phoneticText.setText(phonetic + " :");
			phoneticText.setVisibility(View.VISIBLE);
		} else {
			phoneticText.setVisibility(View.GONE);
		}

		// 转换显示词
		TextView keyText = (TextView) itemView
				.findViewWithTag("allenia_sdkb_search_result_content_key");
		// The converted word is shown only when the dictionary returned a key other than the
		// searched word, such as a base form.
		if (key == null || key.equals(searchKey)) {
			keyText.setVisibility(View.GONE);
		} else {
			keyText.setText(key);
			keyText.setVisibility(View.VISIBLE);
		}

		// 音标
		TextView dictText = (TextView) itemView
				.findViewWithTag("allenia_sdkb_search_result_content_pron");
		// The value from getDictName is shown in square brackets and uses the loaded phonetic
		// typeface when FontUtil returned one.
		if (!StringUtil.isEmpty(pron)) {
			dictText.setVisibility(View.VISIBLE);
			dictText.setText("[" + pron + "]");
			if (typeface != null) {
				// 音标字体
				dictText.setTypeface(typeface);
			}
		} else {
			dictText.setVisibility(View.GONE);
		}

		// 发音图标
		AlleniaLinearLayout soundIcon = (AlleniaLinearLayout) itemView
				.findViewWithTag("allenia_sdkb_search_result_content_sound");
		// These four fields match the check at the top of playSound, so the sound icon is
		// clickable only when playback has the data it needs.
		if (!StringUtil.isEmpty(uwid) && !StringUtil.isEmpty(key)
				&& !StringUtil.isEmpty(title) && !StringUtil.isEmpty(pkgName)) {
			soundIcon.setVisibility(View.VISIBLE);
			soundIcon.setOnClickListener(clickListener);
			soundIcon.detail = item;
		} else {
			soundIcon.setVisibility(View.GONE);
		}

		// 生词本图标
		AlleniaImageView scbIcon = (AlleniaImageView) itemView
				.findViewWithTag("allenia_sdkb_search_result_content_scb");
		// The vocabulary-book icon needs uwid and package name, and is hidden whenever
		// isAllowSound() is true; otherwise isInstalled() picks the added icon with no listener or
		// the not-added icon with the click listener.
		if (!StringUtil.isEmpty(uwid) && !StringUtil.isEmpty(pkgName)) {
			if (item.isAllowSound()) {
				scbIcon.setVisibility(View.GONE);
			} else {
				scbIcon.setVisibility(View.VISIBLE);
				scbIcon.detail = item;
				if (item.isInstalled()) {
					// 已经添加到生词本
					scbIcon.setOnClickListener(null);
					if (alreadyAddIconRes > 0) {
						scbIcon.setImageResource(alreadyAddIconRes);
					}
				} else {
					// 还没有添加到生词本
					if (notAddIconRes > 0) {
						scbIcon.setImageResource(notAddIconRes);
					}
					scbIcon.setOnClickListener(clickListener);
				}
			}
		} else {
			scbIcon.setVisibility(View.GONE);
		}

		// 音标、发音、生词本图标，至少一个可见才可见
		View pronTipLayout = itemView
				.findViewWithTag("allenia_sdkb_search_result_content_pronsound");
		// The row of phonetic, sound and vocabulary-book icons is shown if any one of the three is
		// visible, and is then clickable as a whole.
		if (dictText.getVisibility() == View.VISIBLE
				|| soundIcon.getVisibility() == View.VISIBLE
				|| scbIcon.getVisibility() == View.VISIBLE) {
			pronTipLayout.setVisibility(View.VISIBLE);
			pronTipLayout.setOnClickListener(clickListener);
		} else {
			pronTipLayout.setVisibility(View.GONE);
		}

		// 释义区域
		AlleniaTextView defTextView = (AlleniaTextView) itemView
				.findViewWithTag("allenia_sdkb_search_result_content_textDef");
		AlleniaImageView defImageView = (AlleniaImageView) itemView
				.findViewWithTag("allenia_sdkb_search_result_content_imageDef");
		int defTop = 0;
		// When the icon row is hidden, a 10 dp top padding keeps the definition off the row's top
		// edge; defTop stays 0 otherwise and is reused for the image height.
		if (pronTipLayout.getVisibility() != View.VISIBLE) {
			defTop = StringUtil.dpToPx(getApplicationContext(), 10);
			defTextView.setPadding(0, defTop, 0, 0);
			defImageView.setPadding(0, defTop, 0, 0);
		}
		// Both definition views start hidden so that at most one branch below makes one of them
		// visible; if all branches fail, the row shows no definition.
		defTextView.setVisibility(View.GONE);
		defImageView.setVisibility(View.GONE);

		// 释义文本/释义图片
		if (item.isBuiltin()) {
			// Built-in entries show a grey underlined prompt instead of a definition text.
			String network = "联网查询";
			int len = network.length();
			SpannableString ssb = new SpannableString(network);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
					0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new UnderlineSpan(), 0, len,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			defTextView.setVisibility(View.VISIBLE);
			defTextView.setText(ssb);
		} else if (!StringUtil.isEmpty(contents)) {
			// Definition lines are joined with <br> and rendered as HTML, so ["n. cat", "v. hunt"]
			// becomes "n. cat<br>v. hunt" and shows on two lines; other HTML in the lines is also
			// rendered.
			StringBuffer strBuffer = new StringBuffer();
			for (int i = 0; i < contents.size(); i++) {
				strBuffer.append(contents.get(i));
				if (i < contents.size() - 1) {
					strBuffer.append("<br>");
				}
			}
			defTextView.setText(Html.fromHtml(strBuffer.toString()));
			defTextView.setVisibility(View.VISIBLE);
		} else if (!StringUtil.isEmpty(item.getSummary())) {
			// With no text lines the summary is treated as a Base64 image; if decoding yields null
			// the image view stays hidden.
			Bitmap bitmap = Base64BitmapDecoder.decodeBase64Bitmap(item
					.getSummary());
			if (bitmap != null) {
				// 根据图片高度调整释义图片区域
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) defImageView
						.getLayoutParams();
				// The view height is the padding plus the bitmap height plus 6 dp of bottom room;
				// for example defTop 0, a 120 px bitmap and 6 dp at density 3 give 0 + 120 + 18 =
				// 138 px.
				params.height = defTop
						+ bitmap.getHeight()
						+ StringUtil.dpToPx(getApplicationContext(), 6);
				defImageView.setLayoutParams(params);
				defImageView.setVisibility(View.VISIBLE);
				defImageView.setImageBitmap(bitmap);
			}
		}

		// The row keeps the item so that clicks on the row itself can act on it.
		itemView.detail = item;

		itemView.setOnClickListener(clickListener);

		return itemView;
	}

	/**
	 * 创建搜索结果列表
	 * 
	 * @param results
	 * @return
	 */
	private View createResultList(List<SearchDetail> results) {
		// Returns the inflated content layout holding one row per item, or null when the list is
		// empty or null, a layout id is unresolved, or no row could be built; showQueryResult then
		// shows the not-found tip.
		if (!StringUtil.isEmpty(results)) {
			int layoutId = ResourceUtil.getResourceId(getApplication(),
					"layout", "allenia_sdkb_search_result_content");
			if (layoutId > 0) {
				LinearLayout contentLayout = (LinearLayout) View.inflate(
						getApplicationContext(), layoutId, null);
				if (contentLayout == null) {
					return null;
				}

				int itemLayoutId = ResourceUtil.getResourceId(getApplication(),
						"layout", "allenia_sdkb_search_result_content_item");
				// A divider follows each built row except the last index, so rows are separated
				// but the list has no trailing line when the last item builds.
				for (int i = 0; i < results.size(); i += 1) {
					View itemView = createResultItem(results.get(i),
							itemLayoutId);
					if (itemView != null) {
						contentLayout.addView(itemView);
						if (i < results.size() - 1) {
							View line = createDivider(-1, 1, "#999999");
							contentLayout.addView(line);
						}
					}
				}

				// A list whose rows all failed counts as no result.
				if (contentLayout.getChildCount() <= 0) {
					return null;
				}

				return contentLayout;
			}
		}

		return null;
	}

	/**
	 * 创建搜索结果推荐列表
	 * 
	 * @param results
	 * @param drawTopline
	 * @return
	 */
	private View createRecommendList(List<StringPair> results,
			boolean drawTopline) {
		// results must not be null since it is iterated without a check; drawTopline adds a line
		// above the first item when result rows sit above the list.
		int recommendtLayoutId = ResourceUtil.getResourceId(getApplication(),
				"layout", "allenia_sdkb_search_result_recommend");
		if (recommendtLayoutId > 0) {
			LinearLayout recommendLayout = (LinearLayout) View.inflate(
					getApplicationContext(), recommendtLayoutId, null);
			if (recommendLayout == null) {
				return null;
			}

			int recommendtItemLayoutId = ResourceUtil.getResourceId(
					getApplication(), "layout",
					"allenia_sdkb_search_result_recommend_item");

			for (int i = 0; i < results.size(); i += 1) {
				View itemView = createRecommendItem(results.get(i),
						recommendtItemLayoutId);
				if (itemView != null) {
					recommendLayout.addView(itemView);
					if (i < results.size() - 1) {
						View line = createDivider(-1, 1, "#999999");
						recommendLayout.addView(line);
					}
				}
			}

			// Returns null when no item could be built, so showRecommend leaves the panel
			// unchanged.
			if (recommendLayout.getChildCount() > 0) {
				if (drawTopline) {
					View line = createDivider(-1, 1, "#999999");
					recommendLayout.addView(line, 0);
				}
			} else {
				recommendLayout = null;
			}

			return recommendLayout;
		}

		return null;
	}

	/**
	 * 播放缩放动画
	 * 
	 * @param pivotX
	 * @param pivotY
	 */
	private void playScaleAnimation(int pivotX, float pivotY) {
		// The pivot is in absolute pixels relative to the panel, so the panel grows from 0 to full
		// size in 100 ms out of the point that lines up with the touch.
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				pivotX, pivotY);
		animation.setDuration(100);
		searchLayout.startAnimation(animation);
	}

	/**
	 * 位置重排
	 * 
	 * @param mode
	 * @param delta
	 */
	@SuppressWarnings("deprecation")
	private void layoutPanel(int mode, int delta) {
		// PADDING_MODE_DOWN sizes the short not-installed panel to the title, a small padding and
		// a small gap.
		if (mode == PADDING_MODE_DOWN) {
			int totalHeight = titleHeight + paddingSmall + gapSmall;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchLayout
					.getLayoutParams();
			params.height = totalHeight;

			int resultHeight;
			int resultTop;
			int animationMode;
			// Free room below the press and above the lift, each minus the edge margin; for
			// example availableHeight 1920, clickDownY 1500, clickUpY 1450 and edgeMargin 30 give
			// downSpace 390 and upSpace 1420.
			int downSpace = availableHeight - clickDownY - edgeMargin;
			int upSpace = clickUpY - edgeMargin;
			// Tried in order: full height below, full height above, shrunk to the room below,
			// shrunk to the room above, and otherwise centered with no animation; with the numbers
			// above and totalHeight 500 the second case wins, giving a top of 950 and growth from
			// the bottom.
			if (downSpace >= totalHeight) {
				resultHeight = totalHeight;
				resultTop = clickDownY;
				animationMode = 2; // 1表示以底部为轴心缩放，2表示以顶部为轴心缩放，其他不播放动画
			} else if (upSpace >= totalHeight) {
				resultHeight = totalHeight;
				resultTop = clickUpY - totalHeight;
				animationMode = 1;
			} else if (downSpace >= minHeight) {
				resultHeight = downSpace;
				resultTop = clickDownY;
				animationMode = 2;
			} else if (upSpace >= minHeight) {
				resultHeight = upSpace;
				resultTop = edgeMargin;
				animationMode = 1;
			} else {
				resultHeight = totalHeight;
				resultTop = (availableHeight - totalHeight) / 2;
				animationMode = 0;
			}
			params.topMargin = resultTop;
			params.height = resultHeight;

			// In landscape the panel is narrower than the screen, so effClickX is how far the
			// touch lies from the panel's left edge; the panel is centered on the touch when both
			// sides have room and pushed inward near an edge.
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				int effClickX = 0;
				int left = clickX - edgeMargin;
				int right = screenWidth - clickX - edgeMargin;
				// Example with screenWidth 1920, width 1012, clickX 100 and edgeMargin 30: left is
				// 70, right 1790 covers the width, left is under half the width, so effClickX is
				// 70 and leftMargin is 30.
				if (right >= params.width) {
					if (left >= params.width / 2) {
						effClickX = params.width / 2;
					} else {
						effClickX = left;
					}
				} else {
					if (left >= params.width) {
						if (right >= params.width) {
							effClickX = params.width / 2;
						} else {
							effClickX = params.width - right;
						}
					} else {
						effClickX = params.width / 2;
					}
				}
				int resultLeft = clickX - effClickX;
				params.leftMargin = resultLeft;
				if (animationMode == 1) {
					// 以底部为轴心缩放
					playScaleAnimation(effClickX, params.height);
				} else if (animationMode == 2) {
					// 以顶部为轴心缩放
					playScaleAnimation(effClickX, 0);
				}
			} else {
				// In portrait the layout gravity from bindViews centers the panel, so leftMargin
				// stays 0 and resultLeft is used only to find the touch's x inside the panel for
				// the pivot.
				int resultLeft = (screenWidth - params.width) / 2;
				params.leftMargin = 0;
				if (animationMode == 1) {
					// 以底部为轴心缩放
					playScaleAnimation(clickX - resultLeft, params.height);
				} else if (animationMode == 2) {
					// 以顶部为轴心缩放
					playScaleAnimation(clickX - resultLeft, 0);
				}
			}
		} else if (mode == PADDING_MODE_UP) {
			// Result height is the title, small padding, a medium gap and the measured content,
			// capped at maxHeight so a long result scrolls or clips instead of growing the panel.
			int totalHeight = titleHeight + paddingSmall + gapMedium + delta;
			if (totalHeight > maxHeight) {
				totalHeight = maxHeight;
			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchLayout
					.getLayoutParams();

			int animationMode;
			// A top margin of 0 means the panel has not been placed yet; later calls keep the
			// chosen direction and only resize.
			if (params.topMargin == 0) {
				// 首次显示，初始化
				int resultHeight;
				int resultTop;
				int downSpace = availableHeight - clickDownY - edgeMargin;
				int upSpace = clickUpY - edgeMargin;
				if (downSpace >= totalHeight) {
					resultHeight = totalHeight;
					layoutMode = LAYOUT_MODE_DOWN;
					resultTop = clickDownY;
					animationMode = 2; // 1表示以底部为轴心缩放，2表示以顶部为轴心缩放，其他不播放动画
				} else if (upSpace >= totalHeight) {
					resultHeight = totalHeight;
					layoutMode = LAYOUT_MODE_UP;
					resultTop = clickUpY - totalHeight;
					animationMode = 1;
				} else if (downSpace >= minHeight) {
					resultHeight = downSpace;
					layoutMode = LAYOUT_MODE_DOWN;
					resultTop = clickDownY;
					animationMode = 2;
				} else if (upSpace >= minHeight) {
					resultHeight = upSpace;
					layoutMode = LAYOUT_MODE_UP;
					resultTop = edgeMargin;
					animationMode = 1;
				} else {
					resultHeight = totalHeight;
					layoutMode = LAYOUT_MODE_CENTER;
					resultTop = (availableHeight - totalHeight) / 2;
					animationMode = 0;
				}

				params.topMargin = resultTop;
				params.height = resultHeight;
				int effClickX = 0;
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					int left = clickX - edgeMargin;
					int right = screenWidth - clickX - edgeMargin;
					if (right >= params.width) {
						if (left >= params.width / 2) {
							effClickX = params.width / 2;
						} else {
							effClickX = left;
						}
					} else {
						if (left >= params.width) {
							if (right >= params.width) {
								effClickX = params.width / 2;
							} else {
								effClickX = params.width - right;
							}
						} else {
							effClickX = params.width / 2;
						}
					}
					int resultLeft = clickX - effClickX;
					params.leftMargin = resultLeft;
				} else {
					int resultLeft = (screenWidth - params.width) / 2;
					effClickX = clickX - resultLeft;
					params.leftMargin = 0;
				}

				if (animationMode == 1) {
					// 以底部为轴心缩放
					playScaleAnimation(effClickX, params.height);
				} else if (animationMode == 2) {
					// 以顶部为轴心缩放
					playScaleAnimation(effClickX, 0);
				}
			} else {
				// 不是首次显示，追加内容
				int resultHeight = totalHeight;
				// On later calls the anchor edge stays fixed: downward panels keep their top and
				// are clipped to downSpace, upward panels keep their bottom at clickUpY, and
				// centered ones are recentered.
				int resultTop = params.topMargin;
				int downSpace = availableHeight - clickDownY - edgeMargin;
				int upSpace = clickUpY - edgeMargin;
				if (layoutMode == LAYOUT_MODE_DOWN) {
					if (downSpace >= totalHeight) {
						resultHeight = totalHeight;
					} else {
						resultHeight = downSpace;
					}
				} else if (layoutMode == LAYOUT_MODE_UP) {
					if (upSpace >= totalHeight) {
						resultHeight = totalHeight;
						resultTop = clickUpY - totalHeight;
					} else {
						resultHeight = upSpace;
						resultTop = clickUpY - upSpace;
					}
				} else if (layoutMode == LAYOUT_MODE_CENTER) {
					resultHeight = totalHeight;
					resultTop = (availableHeight - totalHeight) / 2;
				}

				params.topMargin = resultTop;
				params.height = resultHeight;
			}
		} else if (mode == PADDING_MODE_CENTER_CENTER) {
			// Here delta is the full panel height from startSearch rather than an increment.
			int resultHeight = delta;
			int resultTop = 0;
			int animationMode;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchLayout
					.getLayoutParams();
			params.height = resultHeight;
			if (params.topMargin == 0) {
				// 首次显示，初始化
				int downSpace = availableHeight - clickDownY - edgeMargin;
				int upSpace = clickUpY - edgeMargin;
				// 判断空间时，所需高度不小于最小高度
				int needHeight;
				// A short waiting panel must still find at least minHeight of room in a direction,
				// so a later, taller result can grow there without switching sides.
				if (resultHeight >= minHeight) {
					needHeight = resultHeight;
				} else {
					needHeight = minHeight;
				}
				if (downSpace >= needHeight) {
					resultTop = clickDownY;
					layoutMode = LAYOUT_MODE_DOWN;
					animationMode = 2; // 1表示以底部为轴心缩放，2表示以顶部为轴心缩放，其他不播放动画
				} else if (upSpace >= needHeight) {
					resultTop = clickUpY - resultHeight;
					layoutMode = LAYOUT_MODE_UP;
					animationMode = 1;
				} else {
					// With no direction offering enough room, the panel is centered vertically in
					// the available height and appears without animation.
					resultTop = (availableHeight - resultHeight) / 2;
					layoutMode = LAYOUT_MODE_CENTER;
					animationMode = 0;
				}

				params.topMargin = resultTop;
				params.height = resultHeight;

				int effClickX = 0;
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					int left = clickX - edgeMargin;
					int right = screenWidth - clickX - edgeMargin;
					if (right >= params.width) {
						if (left >= params.width / 2) {
							effClickX = params.width / 2;
						} else {
							effClickX = left;
						}
					} else {
						if (left >= params.width) {
							if (right >= params.width) {
								effClickX = params.width / 2;
							} else {
								effClickX = params.width - right;
							}
						} else {
							effClickX = params.width / 2;
						}
					}
					int resultLeft = clickX - effClickX;
					params.leftMargin = resultLeft;
				} else {
					int resultLeft = (screenWidth - params.width) / 2;
					effClickX = clickX - resultLeft;
					params.leftMargin = 0;
				}

				if (animationMode == 1) {
					// 以底部为轴心缩放
					playScaleAnimation(effClickX, params.height);
				} else if (animationMode == 2) {
					// 以顶部为轴心缩放
					playScaleAnimation(effClickX, 0);
				}
			} else {
				// 不是首次显示，追加内容
				if (layoutMode == LAYOUT_MODE_DOWN) {
					// 不需要做任何事情
				} else if (layoutMode == LAYOUT_MODE_UP) {
					// Upward panels keep their bottom at clickUpY, so the top moves by the new
					// height; downward panels keep their top and need no change.
					resultTop = clickUpY - resultHeight;
					params.topMargin = resultTop;
				} else if (layoutMode == LAYOUT_MODE_CENTER) {
					resultTop = (availableHeight - resultHeight) / 2;
					params.topMargin = resultTop;
				}
			}
		} else if (mode == PADDING_MODE_DOWN_SAME) {
			// PADDING_MODE_DOWN_SAME resizes for the initialization wait text while keeping the
			// direction chosen earlier; downward panels keep their top, so only up and center
			// adjust the margin.
			int totalHeight = titleHeight + paddingSmall + firstUseWaitHeight;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchLayout
					.getLayoutParams();
			params.height = totalHeight;

			if (layoutMode == LAYOUT_MODE_UP) {
				params.topMargin = clickUpY - totalHeight;
			} else if (layoutMode == LAYOUT_MODE_CENTER) {
				params.topMargin = (availableHeight - totalHeight) / 2;
			}
		} else if (mode == PADDING_MODE_DOWN_UP) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchLayout
					.getLayoutParams();
			// PADDING_MODE_DOWN_UP adds delta to the current height, clipped to the room on the
			// panel's growth side; centered panels are recentered without a clip.
			int resultHeight = params.height + delta;
			int downSpace = availableHeight - clickDownY - edgeMargin;
			int upSpace = clickUpY - edgeMargin;
			if (layoutMode == LAYOUT_MODE_DOWN) {
				if (downSpace < resultHeight) {
					resultHeight = downSpace;
				}
			} else if (layoutMode == LAYOUT_MODE_UP) {
				// Example: clickUpY 1450, edgeMargin 30 and a new height of 1500 exceed upSpace
				// 1420, so the height becomes 1420 and the top becomes 30.
				if (upSpace >= resultHeight) {
					params.topMargin = clickUpY - resultHeight;
				} else {
					params.topMargin = clickUpY - upSpace;
					resultHeight = upSpace;
				}
			} else if (layoutMode == LAYOUT_MODE_CENTER) {
				params.topMargin = (availableHeight - resultHeight) / 2;
			}

			params.height = resultHeight;
		}
	}

	/**
	 * 绑定控制
	 * 
	 * @param layout
	 */
	private void bindViews(LinearLayout layout) {
		// Looks up every child by its tag, so the layout must contain all these tagged views; a
		// missing tag makes the later calls on that view fail.
		if (layout != null) {
			// Portrait panels are centered through gravity, which is why layoutPanel leaves their
			// leftMargin at 0.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				layout.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			searchLayout = layout.findViewWithTag("allenia_sdkb_search");

			// 选词工具栏
			searchToolLayout = layout
					.findViewWithTag("allenia_sdkb_search_tool");
			correctButton = (TextView) layout
					.findViewWithTag("allenia_sdkb_search_tool_btn1");
			copyButton = (TextView) layout
					.findViewWithTag("allenia_sdkb_search_tool_btn2");
			highlightButton = (TextView) layout
					.findViewWithTag("allenia_sdkb_search_tool_btn3");
			noteButton = (TextView) layout
					.findViewWithTag("allenia_sdkb_search_tool_btn4");
			shareButton = (TextView) layout
					.findViewWithTag("allenia_sdkb_search_tool_btn5");
			// Tool buttons are labelled in code: correct, copy, highlight, note and share.
			correctButton.setText("纠错");
			copyButton.setText("复制");
			highlightButton.setText("高亮");
			noteButton.setText("笔记");
			shareButton.setText("分享");
			correctButton.setOnClickListener(clickListener);
			copyButton.setOnClickListener(clickListener);
			highlightButton.setOnClickListener(clickListener);
			noteButton.setOnClickListener(clickListener);
			shareButton.setOnClickListener(clickListener);

			// 选词结果显示区域
			resultLayout = (LinearLayout) layout
					.findViewWithTag("allenia_sdkb_search_result");
			resultTip = (AlleniaTextView) layout
					.findViewWithTag("allenia_sdkb_search_result_tip");
			resultTip.setOnClickListener(clickListener);

			resultTitleLayout = layout
					.findViewWithTag("allenia_sdkb_search_result_title");
			resultTitleKey = (TextView) layout
					.findViewWithTag("allenia_sdkb_search_result_title_key");
			resultTitleIcon = (ImageView) layout
					.findViewWithTag("allenia_sdkb_search_result_title_icon");
			resultTitleText = (TextView) layout
					.findViewWithTag("allenia_sdkb_search_result_title_text");
			resultTitleNum = (TextView) layout
					.findViewWithTag("allenia_sdkb_search_result_title_num");
			loadingIcon = (ImageView) layout
					.findViewWithTag("allenia_sdkb_search_result_title_req");
			notFoundTip = (TextView) layout
					.findViewWithTag("allenia_sdkb_search_result_notfound_tip");

			// The count label starts hidden and is filled by showQueryResult or the recommend
			// task.
			resultTitleText.setText("参考词典");
			resultTitleNum.setText("(10)");
			resultTitleNum.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.GONE);
			resultTitleIcon.setOnClickListener(clickListener);
			resultTitleText.setOnClickListener(clickListener);
			resultTitleNum.setOnClickListener(clickListener);
			notFoundTip.setVisibility(View.GONE);

			// 正在请求中层
			requestWaitLayout = layout
					.findViewWithTag("allenia_sdkb_search_requestwait");
			requestWaitTip = (TextView) layout
					.findViewWithTag("allenia_sdkb_search_requestwait_tip");

			// 提醒下载层
			downloadLayout = layout.findViewWithTag("allenia_sdkb_download");
			downloadBottomLayout = layout
					.findViewWithTag("allenia_sdkb_download_bottom");
			downloadBottomTip = (TextView) layout
					.findViewWithTag("allenia_sdkb_download_bottom_tip");
			downloadBottomText = (TextView) layout
					.findViewWithTag("allenia_sdkb_download_bottom_text");
			downloadCancelButton = (TextView) layout
					.findViewWithTag("allenia_sdkb_download_bottom_btn1");
			downloadConfirmButton = (AlleniaTextView) layout
					.findViewWithTag("allenia_sdkb_download_bottom_btn2");

			// The download prompt labels and the install hint are set here, and both buttons go to
			// the shared click listener.
			downloadBottomTip.setText("提示");
			downloadBottomText.setText("开启词典功能，请下载安装海词（约16M）");
			downloadCancelButton.setText("取消");
			downloadConfirmButton.setText("下载");
			downloadCancelButton.setOnClickListener(clickListener);
			downloadConfirmButton.setOnClickListener(clickListener);
		}
	}

	/**
	 * 显示查询结果
	 * 
	 * @param o
	 */
	private void showQueryResult(SearchResponse o) {

		// Switches from the waiting view to the result view and hides the install tip before
		// rebuilding the list.
		requestWaitLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		resultTitleLayout.setVisibility(View.VISIBLE);
		resultTip.setVisibility(View.GONE);

		// 删除之前显示的结果
		clearResultViews();

		// 停止查询推荐词典
		if (recommendTask != null) {
			// A recommend lookup left from an earlier result would otherwise report into this new
			// result.
			recommendTask.cancelTask();
			recommendTask = null;
			hideLoading();
		}

		List<SearchDetail> results = null;
		boolean recommendNet = true;
		int recommendNum = 0;
		// A null response is handled as no results with a recommend lookup still wanted, since
		// recommendNet stays true.
		if (o != null) {
			results = o.getResults();
			recommendNet = o.getRecommendNet();
			recommendNum = o.getCount();
			resultTitleText.setText(o.getTip());
		}

		resultTitleKey.setText(searchKey);
		resultTitleKey.setTextColor(Color.parseColor("#ddaa6b"));
		resultTitleKey.setTextSize(18);

		View resultList = createResultList(results);
		int delta = 0;
		if (resultList != null) {
			// Measured before it is added, so the height is known in advance for layoutPanel.
			delta = measureHeight(resultList);
			resultLayout.addView(resultList);
		} else {
			if (recommendNet) {
				notFoundTip.setText("正在查询推荐词典");
			} else {
				notFoundTip.setText("未找到");
			}
			notFoundTip.setVisibility(View.VISIBLE);
			// The not-found tip counts as gapLarge of height; showRecommend removes this amount
			// again when it adds recommendations in place of the tip.
			delta += gapLarge;
		}

		// On first display this places the panel; after a cached or repeated result it resizes it
		// in the direction already chosen.
		layoutPanel(PADDING_MODE_UP, delta);

		// Either the count arrives with the response, or recommendCount is reset and message 0 is
		// posted to SdkBHandler after 200 ms.
		if (recommendNet) {
			// 查询推荐词典个数
			recommendCount = 0;
			handler.sendEmptyMessageDelayed(0, 200);
		} else {
			// 显示推荐词典个数
			if (recommendNum > 0) {
				recommendCount = recommendNum;
				resultTitleNum.setText("(" + recommendNum + ")");
				resultTitleNum.setVisibility(View.VISIBLE);
			} else {
				resultTitleNum.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 释放发音任务
	 * 
	 * @param task
	 * @param cancel
	 */
	private void releasePronounceTask(TaskRunner task, boolean cancel) {
		// Restores the sound icon of the row the task was started for, then optionally cancels the
		// task; a null task is ignored.
		if (task == null) {
			return;
		}

		Object[] args = task.getArgs();
		// The sound view is argument 10 of the 11 built in playSound, so this index must stay in
		// step with that array.
		if (args != null && args.length == 11) {
			AlleniaLinearLayout soundIcon = (AlleniaLinearLayout) args[10];
			hideSoundLoading(soundIcon);
		}

		if (cancel) {
			task.cancelTask();
		}
	}

	/**
	 * 添加到生词本
	 * 
	 * @param view
	 */
	void addWord(AlleniaImageView view) {
		// Needs a view carrying a detail with both uwid and package name; otherwise it returns
		// silently.
		if (view == null) {
			return;
		}

		if (view.detail == null) {
			return;
		}

		SearchDetail item = view.detail;
		String uwid = item.getUwid();
		String pkgName = item.getPackageName();
		if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(pkgName)) {
			return;
		}
		try {
			// 内容
			ContentValues values = RequestValuesFactory.buildRequestValues(
					sdkId, secret, deviceId, subId);
			// The request values carry the SDK credentials from the Intent; a null result stops
			// the call before the content provider is used.
			if (values == null) {
				return;
			}
			values.put("search_uwid", uwid);
			values.put("search_packagename", pkgName);

			// Uri
			Uri uri = Uri
					.parse("content://cn.soldedor.android.pro.contentprovider_searchword/add_scb");

			ContentResolver contentResolver = getApplicationContext()
					.getContentResolver();
			// Inserts into the dictionary package's content provider; the result is read from the
			// returned Uri rather than from a row.
			Uri resultUri = contentResolver.insert(uri, values);
			if (resultUri == null) {
				LogUtil.logWarn(LOG_TAG, "添加单词失败");
				return;
			}
			LogUtil.logInfo(LOG_TAG, resultUri.toString());
			// /add_scb/{value}, value: 1=添加成功; 0=该词典未激活,不能添加到生词本
			int index = resultUri.getPath().indexOf("/", 1);
			// The value is the text after the second slash; for path "/add_scb/1" indexOf("/", 1)
			// is 8 and substring(9) is "1", meaning added, while "0" means the dictionary is not
			// activated.
			if (index > 0) {
				String value = (resultUri.getPath()).substring(index + 1);
				if ("1".equals(value)) {
					LogUtil.logWarn(LOG_TAG, "添加成功");
					// Marking the item installed keeps the state if the row is rebuilt; the icon
					// is swapped in place without rebuilding the list.
					view.detail.setInstalled(true);
					// 更改UI
					Drawable background = ResourceUtil.getDrawable2(
							getApplicationContext(), "drawable",
							"allenia_pop_already_add");
					if (background != null) {
						view.setImageDrawable(background);
					}
					return;
				} else if ("0".equals(value)) {
					LogUtil.logWarn(LOG_TAG, "该词典未激活,不能添加到生词本");
					// 弹出toast
					Toast.makeText(getApplicationContext(),
							"该词典未激活,不能添加到生词本", Toast.LENGTH_LONG).show();
					return;
				}
			}
		} catch (Exception e) {
			LogUtil.logError(LOG_TAG, e);
		}
		// Reached on any other value, a path without a second slash, or an exception.
		LogUtil.logWarn(LOG_TAG, "添加单词失败，返回数据错误或发生异常");
	}

	/**
	 * 发音
	 * 
	 * @param view
	 */
	void playSound(AlleniaLinearLayout view) {
		// Needs uwid, key, title and package name on the detail, the same check createResultItem
		// uses to show the icon.
		if (view == null) {
			return;
		}

		if (view.detail == null) {
			return;
		}

		SearchDetail item = view.detail;
		String uwid = item.getUwid();
		String key = item.getKey();
		String title = item.getTitle();
		int statusCode = item.getStatusCode();
		String pkgName = item.getPackageName();
		if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(key)
				|| StringUtil.isEmpty(title) || StringUtil.isEmpty(pkgName)) {
			return;
		}

		// Swaps the speaker icon for a progress bar; hideSoundLoading swaps them back when the
		// task ends or is cancelled.
		View iconView = view
				.findViewWithTag("allenia_sdkb_search_result_content_sound_iv");
		if (iconView != null) {
			iconView.setVisibility(View.GONE);
		}

		View progressbarView = view
				.findViewWithTag("allenia_sdkb_search_result_content_sound_pb");
		if (progressbarView != null) {
			progressbarView.setVisibility(View.VISIBLE);
		}

		// Only one pronunciation runs at a time: the previous one is cancelled and its icon
		// restored first.
		releasePronounceTask(pronounceTask, true);
		// Argument order matters: onTaskSuccess reads the package name at index 9 and
		// releasePronounceTask reads the view at index 10.
		Object[] args = new Object[] { getApplicationContext(), sdkId, secret,
				subId, deviceId, uwid, key, title, statusCode, pkgName, view };
		pronounceTask = new TaskRunner(PRONOUNCE_TASK, args, this);
		pronounceTask.execute("");
	}

	/**
	 * 开启存词线程
	 * 
	 * @param item
	 */
	void startSaveThread(SearchDetail item) {
		// Starts a new thread on each call, handing it this activity and the item.
		new SaveWordThread(this, item).start();
	}

	/**
	 * 开启查词线程，查询当前的 searchKey
	 * 
	 * @param key
	 */
	void startSearch(String key) {
		// 显示缓冲
		LogUtil.logInfo(LOG_TAG, "开始查词cur_search_key：" + searchKey);
		// Queries the field searchKey, not the parameter, and shows a waiting panel whose height
		// depends on whether the dictionary was just initialized.
		int totalHeight = titleHeight + paddingSmall;
		int delta = 0;

		requestWaitLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);

		// After initialization the first query also shows the initialization text and uses the
		// taller wait height.
		if (initializing) {
			requestWaitTip.setText("首次使用\n正在初始化词典，请稍候...");
			requestWaitTip.setVisibility(View.VISIBLE);
			delta = firstUseWaitHeight;

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) requestWaitLayout
					.getLayoutParams();
			params.height = delta;
		} else {
			requestWaitTip.setVisibility(View.GONE);
			delta = requestWaitHeight;

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) requestWaitLayout
					.getLayoutParams();
			params.height = delta;
		}
		totalHeight += delta;

		// The full height of title, padding and wait area is passed, which
		// PADDING_MODE_CENTER_CENTER uses as the panel height.
		layoutPanel(PADDING_MODE_CENTER_CENTER, totalHeight);
		Object[] args = new Object[] { getApplicationContext(), sdkId, secret,
				subId, deviceId, searchKey, contentWidth, fontSize, imagePadding,
				textColor };
		// A query still running is cancelled so only the newest one reports back.
		if (queryTask != null) {
			queryTask.cancelTask();
			queryTask = null;
		}
		queryTask = new TaskRunner(QUERY_TASK, args, this);
		queryTask.execute("");
	}

	/**
	 * 开启查询线程
	 * 
	 * @param oldWord
	 * @param newWord
	 */
	void startTranslateThread(final String oldWord, final String newWord) {
		// Both words must be non-empty; otherwise no thread starts.
		if (StringUtil.isEmpty(oldWord) || StringUtil.isEmpty(newWord)) {
			return;
		}

		new TranslateThread(this, oldWord, newWord).start();
	}

	/**
	 * 发音结束后的UI变化
	 * 
	 * @param view
	 */
	private void hideSoundLoading(AlleniaLinearLayout view) {
		// Accepts null, which releasePronounceTask can pass when the argument array is short.
		if (view != null) {
			View iconView = view
					.findViewWithTag("allenia_sdkb_search_result_content_sound_iv");
			if (iconView != null) {
				iconView.setVisibility(View.VISIBLE);
			}

			View progressbarView = view
					.findViewWithTag("allenia_sdkb_search_result_content_sound_pb");
			if (progressbarView != null) {
				progressbarView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The local resultLayout shadows the field and is the existing result list, if any; its
	 * presence decides the top divider and the height adjustment.
	 */
	private void showRecommend(List<StringPair> items) {
		if (resultLayout != null) {
			View resultLayout = this.resultLayout
					.findViewWithTag("allenia_sdkb_search_result_content");
			// A divider is drawn above the recommendations only when result rows are above them.
			View resultList = createRecommendList(items, resultLayout != null);
			if (resultList != null) {
				View recommendLayout = this.resultLayout
						.findViewWithTag("allenia_sdkb_search_result_recommend");
				if (recommendLayout != null) {
					this.resultLayout.removeView(recommendLayout);
				}

				int delta = measureHeight(resultList);
				// Without result rows the not-found tip was counted as gapLarge; onTaskSuccess
				// hides that tip before calling here, so the gap is subtracted.
				if (resultLayout == null) {
					delta -= gapLarge;
				}
				this.resultLayout.addView(resultList);

				// Grows the panel by the measured recommendation height in the direction
				// layoutMode records.
				layoutPanel(PADDING_MODE_DOWN_UP, delta);
			}
		}
	}

	/**
	 * 初始化基本变量
	 */
	@SuppressWarnings("deprecation")
	private void initParams() {
		// 获取参数
		Intent intent = getIntent();
		// All inputs come from Intent extras; missing strings stay null and missing coordinates
		// become 0.
		sdkId = intent.getStringExtra("allenia_sdk_id");
		secret = intent.getStringExtra("allenia_sdk_secret");
		subId = intent.getStringExtra("allenia_sdk_sub_id");
		deviceId = intent.getStringExtra("allenia_sdk_deviceId");
		searchKey = intent.getStringExtra("search_key");
		relatedKeys = intent.getStringExtra("related_keys");
		clickX = intent.getIntExtra("click_x", 0);
		clickUpY = intent.getIntExtra("click_up_y", 0);
		clickDownY = intent.getIntExtra("click_down_y", 0);
		fullscreen = intent.getBooleanExtra("allenia_flag_fullscreen", true);

		Window window = this.getWindow();
		// In fullscreen the status bar is hidden, so nothing is subtracted from the height and
		// touch offsets stay unshifted.
		if (fullscreen) {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			statusBarHeight = AlleniaManager.getStatusBarHeight(this);
		}

		// 获取屏幕参数
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Panel coordinates are measured from below the status bar, which is why
		// dispatchTouchEvent subtracts statusBarHeight from touch positions.
		availableHeight = screenHeight - statusBarHeight;
		int dimension = 0;
		// Sizes come from the shorter side; on a 1080 by 1920 portrait screen the dimension is
		// 1080, maxWidth 1012, minHeight 648 and maxHeight 864.
		if (screenWidth > screenHeight) {
			dimension = screenHeight;
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			dimension = screenWidth;
			orientation = Configuration.ORIENTATION_PORTRAIT;
		}

		// 设置最大宽度去前后各0.03125
		maxWidth = dimension * 15 / 16;

		// 最小高度
		minHeight = dimension * 3 / 5;

		// 最大高度
		maxHeight = dimension * 4 / 5;

		// 标题和工具栏高度
		titleHeight = StringUtil.dpToPx(getApplicationContext(), 40) + 1;

		// 请求等待高度
		requestWaitHeight = StringUtil.dpToPx(getApplicationContext(), 50);

		// 第一次使用等待高度
		firstUseWaitHeight = requestWaitHeight
				+ StringUtil.dpToPx(getApplicationContext(), 70);

		// 小间隔
		gapSmall = StringUtil.dpToPx(getApplicationContext(), 20);
		// The gap sizes are in dp converted to pixels, so they scale with screen density; gapLarge
		// also stands for the not-found tip height.
		gapMedium = StringUtil.dpToPx(getApplicationContext(), 30);
		gapLarge = StringUtil.dpToPx(getApplicationContext(), 50);

		// 内容区域小padding
		paddingSmall = StringUtil.dpToPx(getApplicationContext(), 20);

		// 滑动下载提示的时候，滑动的距离
		slideDistance = StringUtil.dpToPx(getApplicationContext(), 180);

		// 弹窗距离边缘边距
		edgeMargin = StringUtil.dpToPx(getApplicationContext(), 10);

		// 查询结果显示参数
		contentWidth = maxWidth - paddingSmall
				- StringUtil.dpToPx(getApplicationContext(), 20);

		// 动画资源
		loadingAnimationRes = ResourceUtil.getResourceId(
				getApplicationContext(), "drawable", "allenia_sdkb_req_animation");
		// The static icon is restored by hideLoading after the animation stops.
		loadingIconRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_sdkb_req1");

		// 已添加和未添加图标
		alreadyAddIconRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_pop_already_add");
		notAddIconRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_pop_not_add");

		// 初始化下载管理
		downloadManager = AlleniaDownloader.getInstance(getApplicationContext());

		// 初始化音标字体
		if (typeface == null) {
			typeface = FontUtil.loadTypeface(getApplicationContext());
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// searchLayout must already be bound, so this runs after bindViews; the width set here is
		// what layoutPanel centers and measures against.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchLayout
				.getLayoutParams();
		params.width = maxWidth;

		// 检查词典是否已安装
		boolean installed = PackageUtil.isPackageVersionAtLeast(this,
				"cn.soldedor.android.pro", "5.3.0");
		// The dictionary package must be present at version 5.3.0 or later; otherwise only the
		// install or download prompt is shown.
		if (!installed) {
			// 未安装，显示相应UI
			showNotInstalled();
			return;
		}

		// 检查是否已存在下载好的apk文件，如果已存在，则处理该文件
		String apkName = getApkFileName();
		String apkPath = FileUtil.getApkPath(getApplicationContext(), apkName);
		// A finished download left on disk is handed to FileUtil.handleApkFile before any query.
		if (apkPath != null) {
			FileUtil.handleApkFile(apkPath);
		}

		// 已安装，检查相同searchKey的缓存结果
		String cachedResult = ExpiringCache.getInstance().get(searchKey);
		// A non-empty cached response for the same word is shown without a network query; if it
		// fails to parse, a fresh search starts.
		if (!StringUtil.isEmpty(cachedResult)) {
			// 获取缓存数据，显示结果
			SearchResponse response = SearchParser
					.parseSearchResponse(cachedResult);
			if (response != null) {
				showQueryResult(response);
				return;
			}
		}

		// 开始查词
		startSearch(searchKey);
	}

	/**
	 * 展示海词未安装弹窗
	 */
	private void showNotInstalled() {
		// Hides the result title, which also stops queryRecommend, and reuses the result area for
		// the install tip.
		requestWaitLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		resultTitleLayout.setVisibility(View.GONE);

		// 删除之前显示的结果
		clearResultViews();

		resultTip.setVisibility(View.VISIBLE);

		// 提醒安装或下载
		String apkName = getApkFileName();
		String apkPath = FileUtil.getApkPath(getApplicationContext(), apkName);
		// downloadStat on resultTip records the state for the click listener: 3 with a file path
		// means a download is ready to install, 1 means downloading, 0 means nothing yet.
		if (apkPath != null) {
			resultTip.setText("词典(点击安装)");
			resultTip.downloadStat = 3;
			resultTip.downloadFile = apkPath;
		} else {
			// The download receiver is registered only in the downloading state;
			// unregisterDownloadReceiver tolerates the other states because the field stays null.
			if (downloadManager.isDownloading()) {
				resultTip.setText("词典(已下载：" + downloadManager.getProgress()
						+ "%)");
				resultTip.downloadStat = 1;
				resultTip.downloadFile = null;
				registerDownloadReceiver();
			} else {
				resultTip.setText("词典");
				resultTip.downloadStat = 0;
				resultTip.downloadFile = null;
			}
		}

		// The install prompt uses the short PADDING_MODE_DOWN placement.
		layoutPanel(PADDING_MODE_DOWN, 0);
	}

	/**
	 * 显示滑动下载弹窗
	 */
	final void showDownloadPanel() {
		// Replaces the result panel with the download sheet, which slides up by slideDistance;
		// dispatchTouchEvent uses the same distance to find its area.
		searchLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.VISIBLE);

		// 滑出动画
		TranslateAnimation animation = new TranslateAnimation(0, 0,
				slideDistance, 0);
		animation.setDuration(100);
		downloadBottomLayout.startAnimation(animation);
	}

	/**
	 * 清除上次显示的搜索结果和推荐词典
	 */
	private void clearResultViews() {
		// Results and recommendations are found by their root tags, so a rebuild never stacks a
		// second list.
		if (resultLayout != null) {
			View oldResultList = resultLayout
					.findViewWithTag("allenia_sdkb_search_result_content");
			if (oldResultList != null) {
				resultLayout.removeView(oldResultList);
			}

			View oldRecommendList = resultLayout
					.findViewWithTag("allenia_sdkb_search_result_recommend");
			if (oldRecommendList != null) {
				resultLayout.removeView(oldRecommendList);
			}
		}
	}

	/**
	 * 初始化海词词典
	 */
	final void initDictionary() {
		// Shows the initialization wait panel, resizes it in the chosen direction and starts
		// INIT_TASK; touches and back are ignored until it ends.
		LogUtil.logInfo(LOG_TAG, "开始初始化海词词典");
		requestWaitLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		requestWaitTip.setText("首次使用\n正在初始化词典，请稍候...");
		requestWaitTip.setVisibility(View.VISIBLE);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) requestWaitLayout
				.getLayoutParams();
		params.height = firstUseWaitHeight;

		// The wait layout height is set first because PADDING_MODE_DOWN_SAME sizes the panel from
		// firstUseWaitHeight.
		layoutPanel(PADDING_MODE_DOWN_SAME, 0);
		Object[] args = new Object[] { getApplicationContext(), sdkId, secret,
				subId, deviceId, searchKey };
		// A previous initialization is cancelled so only one reports to onTaskSuccess.
		if (initTask != null) {
			initTask.cancelTask();
			initTask = null;
		}
		initTask = new TaskRunner(INIT_TASK, args, this);
		initTask.execute("");
	}

	/**
	 * 查询推荐词典
	 */
	final void queryRecommend() {
		// 获取该条信息
		if (resultTitleLayout.getVisibility() != View.VISIBLE) {
			// Nothing happens unless a query result is on screen and there is a word to look up.
			return;
		}

		if (StringUtil.isEmpty(searchKey)) {
			return;
		}

		// UI状态
		resultTitleNum.setVisibility(View.GONE);
		// The count label is hidden and the loading animation runs until onTaskSuccess or
		// showQueryResult calls hideLoading.
		showLoading();

		// 查询
		if (recommendTask != null) {
			recommendTask.cancelTask();
			recommendTask = null;
		}

		LogUtil.logInfo(LOG_TAG, "开始查询推荐词典的个数");
		Object[] args = new Object[] { getApplicationContext(), sdkId, secret,
				subId, deviceId, searchKey };
		recommendTask = new TaskRunner(RECOMMEND_TASK, args, this);
		recommendTask.execute("");
	}

	/**
	 * 开始后台下载
	 */
	final void startBackgroundDownload() {
		// Starts a separate thread on each call.
		new BackgroundDownloadThread(this).start();
	}

	/**
	 * 下载词典
	 */
	final void downloadDictionary() {
		// 获取下载目录
		String ciKuPath = FileUtil.getDownloadDir(getApplicationContext());
		// Stops silently without a download folder or a built URL; without a network connection
		// the user gets a toast.
		if (StringUtil.isEmpty(ciKuPath)) {
			return;
		}

		// 检查网络是否可用
		if (!NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "无有效网络,请检查您的网络连接",
					Toast.LENGTH_LONG).show();
			return;
		}

		// 创建下载连接
		String url = ApiUrls.buildDownloadUrl(getApplicationContext(), sdkId,
				secret, deviceId, subId);
		if (StringUtil.isEmpty(url)) {
			return;
		}

		String fileName = getApkFileName();

		// The file name matches getApkFileName, so loadData and showNotInstalled can find the
		// finished file later.
		downloadManager.download(url, ciKuPath, fileName, getPackageName(),
				false);

		Toast.makeText(getApplicationContext(), "后台下载开启，完成后自动通知",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 关闭Activity
	 */
	final void close() {
		// Tasks are cancelled and the receiver dropped before finishing, so no result or broadcast
		// reaches a closing activity.
		cancelTasks();
		unregisterDownloadReceiver();
		this.finish();
		// Passing 0 for both animations makes the popup vanish without a transition.
		this.overridePendingTransition(0, 0);
	}

	/**
	 * 取消所有任务
	 */
	private void cancelTasks() {
		// Each task is cancelled and its field nulled, so the checks in dispatchTouchEvent and
		// onKeyDown see no running initialization.
		if (queryTask != null) {
			queryTask.cancelTask();
			queryTask = null;
		}

		if (pronounceTask != null) {
			pronounceTask.cancelTask();
			pronounceTask = null;
		}

		if (recommendTask != null) {
			recommendTask.cancelTask();
			recommendTask = null;
		}

		if (initTask != null) {
			initTask.cancelTask();
			initTask = null;
		}
	}

	/**
	 * 注册广播接收器，监听“下载apk完成”广播
	 */
	private void registerDownloadReceiver() {
		// Listens only for the dictionary package's download-apk action; close and onDestroy
		// unregister it.
		downloadReceiver = new DownloadApkReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.soldedor.android.pro.sdk.download_apk");
		registerReceiver(downloadReceiver, filter);
	}

	/**
	 * 取消注册广播接收器
	 */
	private void unregisterDownloadReceiver() {
		// Safe to call twice: the field is nulled after the first call, so onDestroy after close
		// does nothing more.
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		downloadReceiver = null;
	}

	/**
	 * 获取下载对应的apk文件名
	 * 
	 * @return
	 */
	private String getApkFileName() {
		// The name depends only on sdkId, secret and the required version, so the same
		// configuration always finds the same file.
		return Md5Util.md5(sdkId + secret + "5.3.0") + ".apk";
	}

	/**
	 * 显示Loading
	 */
	@SuppressWarnings("deprecation")
	public void showLoading() {
		// Loading the drawable may throw when the id is 0 or the resource is not an
		// AnimationDrawable; the exception leaves the icon visible but still.
		loadingIcon.setVisibility(View.VISIBLE);

		// 获取AnimationDrawable
		try {
			// A fresh drawable is taken on each call and kept in loadingAnimation so hideLoading
			// can stop it.
			loadingAnimation = (AnimationDrawable) getApplicationContext()
					.getResources().getDrawable(loadingAnimationRes);
		} catch (Exception e) {
			loadingAnimation = null;
		}

		if (loadingAnimation != null) {
			// 设置动画
			loadingIcon.setBackgroundDrawable(loadingAnimation);
			loadingAnimation.start();
		}
	}

	@Override
	public void onTaskSuccess(int taskId, TaskResult result) {
		// Each branch first nulls its task field so the task counts as finished, then updates the
		// views; a task id not listed is ignored.
		if (taskId == QUERY_TASK) {
			// 查词任务
			initializing = false;
			queryTask = null;
			// isFinished posts message 1 to SdkBHandler after 100 ms instead of showing a payload;
			// otherwise the payload is the parsed SearchResponse.
			if (result.isFinished) {
				handler.sendEmptyMessageDelayed(1, 100);
			} else {
				// 显示结果
				showQueryResult((SearchResponse) result.payload);
			}
			return;
		}

		if (taskId == PRONOUNCE_TASK) {
			// 发音任务
			releasePronounceTask(pronounceTask, false);
			// The finished task is not cancelled, only its row's sound icon is restored.
			pronounceTask = null;
			if ("ok".equals(result.status)) {
				String filePath = (String) result.payload;
				// A payload of "0" means the dictionary is not activated and playback was refused;
				// any other payload is passed as a file path in message 2.
				if ("0".equals(filePath)) {
					Toast.makeText(getApplicationContext(), "该词典未激活,每天只能发音一次",
							Toast.LENGTH_LONG).show();
				} else {
					Message message = new Message();
					Bundle data = new Bundle();
					data.putString("filePath", filePath);
					// Index 9 of the argument array built in playSound is the item's package name.
					data.putString("packageName", (String) result.args[9]);
					message.setData(data);
					message.what = 2;
					handler.sendMessageDelayed(message, 100);
				}
			} else {
				Toast.makeText(getApplicationContext(), "获取单词发音失败",
						Toast.LENGTH_LONG).show();
			}
			return;
		}

		if (taskId == RECOMMEND_TASK) {
			// 查询推荐词典任务
			LogUtil.logInfo(LOG_TAG, "得到查询推荐词典的返回结果");
			recommendTask = null;
			hideLoading();
			if ("ok".equals(result.status)) {
				JSONObject data = JsonUtil.parseObject((String) result.payload);
				int count = JsonUtil.getInt(data, "count");
				// Negative counts are treated as 0, so the label never shows a negative number.
				if (count < 0) {
					count = 0;
				}
				LogUtil.logInfo(LOG_TAG, "推荐词典个数：" + count);
				recommendCount = count;
				resultTitleNum.setText("(" + count + ")");
				resultTitleNum.setVisibility(View.VISIBLE);

				// 展开第一条推荐词典
				String label = JsonUtil.getString(data, "label");
				String define = JsonUtil.getString(data, "define");
				// Only the first recommendation comes back as label and define; both must be
				// non-empty or the not-found tip is shown instead.
				if (!StringUtil.isEmpty(label)
						&& !StringUtil.isEmpty(define)) {
					notFoundTip.setVisibility(View.GONE);
					StringPair pair = new StringPair();
					pair.setFirst(label);
					pair.setSecond(define);
					List<StringPair> list = new ArrayList<StringPair>();
					list.add(pair);
					showRecommend(list);
				} else {
					notFoundTip.setText("未找到");
				}
			} else {
				LogUtil.logInfo(LOG_TAG, "没有查到推荐词典");
				notFoundTip.setText("未找到");
			}
			return;
		}

		if (taskId == INIT_TASK) {
			// 初始化任务
			initTask = null;
			// After a successful initialization with a word to look up, initializing stays true so
			// the next query shows the first-use text and touches stay blocked until the query
			// returns.
			if ("ok".equals(result.status)) {
				LogUtil.logInfo(LOG_TAG, "初始化海词词典成功");
				if (!StringUtil.isEmpty(searchKey)) {
					initializing = true;
					handler.sendEmptyMessageDelayed(3, 100);
				} else {
					requestWaitLayout.setVisibility(View.GONE);
				}
			} else {
				LogUtil.logInfo(LOG_TAG, "初始化海词词典失败");
				Toast.makeText(getApplicationContext(), "初始化海词词典失败",
						Toast.LENGTH_LONG).show();
				requestWaitLayout.setVisibility(View.GONE);
			}
			return;
		}
	}

	@Override
	public void onTaskFailure(int taskId, TaskResult result) {
		return;
	}

	/**
	 * 隐藏loading图标
	 */
	public void hideLoading() {
		// Loading图标
		loadingIcon.setVisibility(View.GONE);
		// Restores the static icon so a later showLoading starts from a clean background.
		if (loadingIconRes > 0) {
			loadingIcon.setBackgroundResource(loadingIconRes);
		}

		if (loadingAnimation != null) {
			loadingAnimation.stop();
			loadingAnimation = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 正在初始化时，不处理点击关闭
		if (initTask != null || initializing) {
			// While initialization runs, touches are passed through without the outside-click
			// check, so the popup cannot be dismissed.
			return super.dispatchTouchEvent(ev);
		}

		boolean clickTag = true;
		int clickY = (int) ev.getY();
		int clickX = (int) ev.getX();

		// With the download sheet showing, any touch above the bottom slideDistance pixels closes
		// the popup.
		if (downloadLayout.getVisibility() == View.VISIBLE) {
			// 显示的是滑动下载弹窗
			if (clickY < screenHeight - slideDistance) {
				// 关闭
				clickTag = false;
			}
		} else {
			// 显示其他UI
			if (searchLayout.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchLayout
						.getLayoutParams();
				int searchHeight = params.height;
				int searchWidth = params.width;
				int searchTop = params.topMargin;
				int searchLeft = params.leftMargin;

				// Touch coordinates include the status bar, panel margins do not; subtracting
				// makes both relative to the same origin.
				clickY -= statusBarHeight;
				// In portrait only the vertical range is checked, as the panel is centered through
				// gravity and its leftMargin stays 0.
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (clickY < searchTop || clickY > searchTop + searchHeight) {
						clickTag = false;
					}
				} else {
					if (clickY < searchTop || clickY > searchTop + searchHeight
							|| clickX < searchLeft
							|| clickX > searchLeft + searchWidth) {
						clickTag = false;
					}
				}
			}
		}

		// The event is still dispatched after close so the touch is consumed normally by the
		// closing window.
		if (!clickTag) {
			close();
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.logInfo(LOG_TAG, "onConfigurationChanged()");
		// All sizes and positions come from the screen size read once in initParams, so after a
		// rotation the popup is closed rather than relaid out.
		close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏，加载主界面
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature must run before content is set, and the order below matters:
		// initParams fills the sizes and orientation that bindViews and loadData read.
		super.onCreate(savedInstanceState);

		// 限制音量控制
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 设置view
		int layoutId = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdkb");
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				layoutId, null);
		// The root must be a LinearLayout, since bindViews sets its gravity.
		setContentView(layout);

		// 1.获取参数
		initParams();

		// 2.绑定view
		bindViews(layout);

		// 3.逻辑处理，查询显示
		loadData();
	}

	@Override
	protected void onDestroy() {
		// Also covers finishes that do not go through close, such as the system destroying the
		// activity.
		cancelTasks();
		unregisterDownloadReceiver();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Back is always consumed: ignored during initialization, otherwise it closes the popup.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 正在初始化时，忽略返回键
			if (initTask != null || initializing) {
				// do nothing
			} else if (requestWaitLayout.getVisibility() == View.VISIBLE) {
				// While the wait panel is shown, a running pronunciation is cancelled and its icon
				// restored before closing.
				releasePronounceTask(pronounceTask, true);
				pronounceTask = null;
				close();
			} else {
				close();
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
	}

}
