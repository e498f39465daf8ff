/*
 * Shows a floating dictionary panel next to a word the caller tapped, with lookup results,
 * recommended dictionaries, pronunciation, add-to-notebook, and prompts to download a dictionary
 * app or local dictionary data. onCreate runs three steps in order. readIntentExtras reads
 * credentials, the tap geometry and screen size, and derives every panel size; bindViews finds the
 * tagged views; loadSearchKeyword shows a cached result or starts a search. Background work runs
 * in TaskRunner objects, which report back to onTaskSuccess by task code. layoutResultPanel
 * resizes and moves searchPanel for each UI state, using the shared layoutMode to remember whether
 * the panel opened above the tap, below it, or centred. A touch outside the panel, the back key,
 * or a rotation closes the activity, unless initialisation, installation or a first use is in
 * progress.
 */
package com.allenia.dict.sdk.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenia.dict.sdk.tool.ApiUrls;
import com.allenia.dict.sdk.tool.AudioPlayer;
import com.allenia.dict.sdk.tool.Base64BitmapDecoder;
import com.allenia.dict.sdk.tool.DictionaryLookup;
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
import com.allenia.dict.sdk.tool.PlaybackCallback;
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
 * Each instance serves one lookup and then finishes. It is the callback target for every
 * TaskRunner it starts and for AudioPlayer. Task codes used here: 1 local search, 8 network
 * search, 2 online pronunciation, 6 pronunciation by word text, 3 recommendation count, 4
 * initialisation, 7 local dictionary install. The static formatting fields are shared by all
 * instances, and contentMaxWidth is rewritten by each readIntentExtras call.
 */
public class AlleniaSdkGActivity extends Activity
	implements TaskCallback, PlaybackCallback {
	private static final String LOG_TAG = "AlleniaSdkGActivity";
	
	// 内容最大宽度
	private static int contentMaxWidth = 0;
	// 释义字体大小
	private static int defineFontSize = 14;
	// 释义字体间距
	private static int defineSpacing = 6;
	// 释义字体颜色
	private static String defineColor = "#404040";
	
	// sdk认证参数
	String sdkSecret = null;
	/**
	 * The credentials come from the launching Intent. They are passed as args 1–4 to the search,
	 * init, recommendation and online-sound tasks and to the notebook insert. sdkId and sdkSecret
	 * also feed buildDictFileName, so changing them changes the expected download file name.
	 */
	String sdkId = null;
	String sdkSubId = null;
	String deviceId = null;
	
	// 查词关键字
	String searchKey = null;
	// 相关关键字
	private String relatedKeys = null;
	
	// 点击屏幕的位置
	private int clickX = 0;
	/**
	 * clickUpY and clickDownY are the top and bottom edges of the tapped text. The panel is
	 * anchored at clickDownY when it opens below the word and ends at clickUpY when it opens above
	 * it. readIntentExtras switches to centred mode unless clickUpY < clickY < clickDownY.
	 */
	private int clickY = 0;
	private int clickUpY = 0;
	private int clickDownY = 0;
	// 是否全屏模式
	private boolean fullscreen = true;
	// 搜索面板是否居中显示
	private boolean centered = false;
	
	// 屏幕宽度
	private int screenWidth = 0;
	// 屏幕高度
	private int screenHeight = 0;
	// 状态栏高度
	private int statusBarHeight = 0;
	// 可用高度
	private int usableHeight = 0;
	// 弹出框默认宽度
	private int popupWidth = 0;
	// 弹出框默认最小高度
	private int minPopupHeight = 0;
	// 弹出框默认最大高度
	private int maxPopupHeight = 0;
	// 顶部填充边距
	private int topPadding = 0;
	// 查词等待面板高度（px值）
	private int tipHeight = 0;
	// 请求等待高度（px值）
	private int requestWaitHeight = 0;
	// 搜索面板除内容区其他布局的间距（px值）
	private int searchSpacing = 0;
	// 搜索推荐词条面板除内容区其他布局的间距（px值）
	private int recommendSpacing = 0;
	// 词条内容未找到的高度
	private int notFoundHeight = 0;
	// 底部填充边距
	private int bottomPadding = 0;
	// 额外高度
	private int extraHeight = 0;
	// 词典下载面板的宽度
	private int downloadDialogWidth = 0;
	// 弹出框与屏幕之间的边距（px值）
	private int edgeMargin = 0;
	
	// 底部偏移值
	private int bottomOffset = 0;
	// 内容偏移值
	private int contentOffset = 0;
	
	/**
	 * 弹出框显示位置
	 * 1-点击位置上方，2-点击位置下方，3-屏幕中间
	 */
	private int layoutMode = 1;
	// 布局视图
	private View searchPanel; // 搜索面板
	/**
	 * Found in bindViews and hidden there together with its divider line; nothing else in this
	 * class shows it.
	 */
	private View toolPanel;
	/**
	 * Receives the content block and the recommendation block as children. clearResultViews and
	 * showRecommendItems find and remove those blocks by tag, so the tags in the item layouts must
	 * stay in step with this code.
	 */
	private LinearLayout resultContainer; // 结果面板
	private AlleniaTextView tipView; // 搜索结果提示信息布局
	private View resultTitleBar; // 结果标题面板
	private TextView titleKeyView; // 标题关键字，放大字号显示
	private ImageView titleIconView; // 左上角的图标
	private TextView titleTextView; // 结果标题
	private TextView titleNumView; // 结果标题的个数
	private ImageView loadingIcon; // 加载图标
	private TextView notFoundView; // 未找到布局
	// 当面搜索等待面板
	View requestWaitPanel; // 请求等待布局
	/**
	 * Shows the searched word while the wait panel is up. Both startSearchRequest and
	 * startDictInstall fill it.
	 */
	private TextView requestWaitKeyView;
	private ProgressBar requestProgressBar; // 加载ProgressBar
	private TextView requestWaitTipView; // 查词请求等待时，文案提示
	// 动画播放对象，用于控制图标动画
	private AnimationDrawable loadingAnimation = null;
	// 加载动画资源id
	private int loadingAnimationRes = 0;
	// 加载闲置资源id
	private int loadingIdleRes = 0;
	// 已添加到生词本图表资源id
	private int addedIconRes = 0;
	// 未添加到生词本图表资源id
	private int notAddedIconRes = 0;
	// 下载面板
	private View downloadPanel; // 功能下载布局
	private LinearLayout downloadDialog; // 下载对话框内容
	private TextView downloadTextView; // 引导用户下载海词或本地词库的文案
	private TextView downloadCancelButton; // 引导下载对话框里面的取消按钮
	/**
	 * Package-visible so the shared click listener can read downloadFile and isCiku.
	 * updateDownloadState sets both fields each time it shows the download panel; a null
	 * downloadFile means no local file was found to install.
	 */
	AlleniaTextView downloadOkButton; // 引导下载对话框里面的确认按钮
	
	// 任务异步执行对象
	// 查词请求执行对象
	private TaskRunner searchTask = null;
	// 推荐词查询执行对象
	private TaskRunner recommendTask = null;
	// 初始化海词词典执行对象
	private TaskRunner initTask = null;
	// 播放发音执行对象
	private TaskRunner soundTask = null;
	// 安装词库执行对象
	private TaskRunner installTask = null;
	
	// 下载任务管理类实例
	private AlleniaDownloader dictManager = null;
	// 推荐词数
	int recommendCount;
	
	// 海词字体
	private Typeface typeface = null;
	// 词典安装路径
	private String dictDirPath;
	// 用于标识海词词典是否第一使用
	private boolean firstUse = false;
	// 设备当前方向
	private int screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
	
	// 点击事件监听器
	private View.OnClickListener clickListener = new SdkGClickListener(this);
	/**
	 * 功能：响应不同异步任务的事件消息
	 */
	private Handler handler = new SdkGHandler(this);
	
	/**
	 * 功能：测量指定控件的高度
	 * 
	 * @param view
	 * @return 控件高度，单位px值
	 */
	private int measureHeight(View view) {
		// Returns 0 for null. Otherwise the view is measured with AT_MOST specs of popupWidth by
		// maxPopupHeight, so a standard view reports at most maxPopupHeight. The view need not be
		// attached; callers measure freshly inflated blocks before or right after adding them.
		if (view == null) {
			return 0;
		}
		view.measure(MeasureSpec.makeMeasureSpec(popupWidth,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(
						maxPopupHeight, MeasureSpec.AT_MOST));
		return view.getMeasuredHeight();
	}

	/**
	 * 功能：创建一条分割线
	 * 
	 * @param width
	 * @param height
	 * @param color
	 * @return 线条视图
	 */
	private View createDivider(int width, int height, String color) {
		// Every caller passes width -1, which is LayoutParams.MATCH_PARENT, and height 1 px,
		// giving a full-width hairline.
		LinearLayout divider = new LinearLayout(this);
		LayoutParams layoutParams = new LayoutParams(width, height);
		divider.setLayoutParams(layoutParams);
		divider.setBackgroundColor(Color.parseColor(color));
		return divider;
	}

	/**
	 * 功能：创建推荐词典内容分项
	 */
	private View createRecommendItem(StringPair dict, int layout) {
		// A null pair or a non-positive layout id yields null. createRecommendView skips nulls
		// rather than failing, and ResourceUtil ids of 0 or less are treated as missing resources
		// throughout this class.
		if (dict == null) {
			return null;
		}
		if (layout <= 0) {
			return null;
		}
		RelativeLayout item = (RelativeLayout)View.inflate(
				getApplicationContext(), layout, null);
		if (item == null) {
			return null;
		}
		// findViewWithTag returns null when a tag is absent, which would throw on the next call.
		// The item layout must contain all three tagged views.
		ImageView arrow = (ImageView)item.findViewWithTag(
				"allenia_sdkb_search_result_recommend_arrow");
		arrow.setImageResource(ResourceUtil.getResourceId(getApplication(),
				"drawable", "allenia_pop_arrow"));
		TextView recommText = (TextView)item.findViewWithTag(
				"allenia_sdkb_search_result_recommend_label");
		// The pair's first value is shown as the recommended dictionary name and its second value
		// as its definition below.
		recommText.setText("推荐词典：" + dict.getFirst());
		// 词典释义
		TextView dumbText = (TextView)item.findViewWithTag(
				"allenia_sdkb_search_result_recommend_define");
		String defineValue = "释义： " + dict.getSecond();
		// Two colour spans split the string at index 3. For "释义： abc" (length 7), characters 0–3
		// ("释义：") are grey and 3–7 (the space and "abc") are dark. If the prefix text changes
		// length, the 3 must change with it.
		SpannableString style1 = new SpannableString(defineValue);
		style1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
				0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		style1.setSpan(new ForegroundColorSpan(Color.parseColor("#404040")),
				3, defineValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		dumbText.setText(style1);
		// One listener instance serves every clickable view in the panel, so it must tell items
		// apart by the clicked view itself.
		item.setOnClickListener(clickListener);
		return item;
	}
	
	/**
	 * 功能：创建词条内容分项
	 */
	private View createContentItem(SearchDetail detail, int layout) {
		// Builds one result row from a SearchDetail. Each optional part is shown only when its
		// data is present, and the row's detail is attached to the views that act on it. Returns
		// null for a null detail or a missing layout; createContentView skips nulls.
		if (detail == null) {
			return null;
		}
		if (layout <= 0) {
			return null;
		}
		AlleniaRelativeLayout item = (AlleniaRelativeLayout)View.inflate(
				getApplicationContext(), layout, null);
		if (item == null) {
			return null;
		}
		
		String wordUwid = detail.getUwid();
		String wordKey = detail.getKey();
		String wordTitle = detail.getTitle();
		String wordPron = detail.getDictName();
		String phoneticSymbols = detail.getPhonetic();
		String dictPackage = detail.getPackageName();
		List<String> recommends = detail.getRecommends();
		ImageView arrow = (ImageView)item.findViewWithTag(
				"allenia_sdkb_search_result_content_arrow");
		arrow.setImageResource(ResourceUtil.getResourceId(getApplication(),
				"drawable", "allenia_pop_arrow"));
		TextView phoneticTextView = (TextView)item.findViewWithTag(
				"allenia_sdkb_search_result_content_label");
		phoneticTextView.setTextColor(Color.parseColor("#999999"));
		// The phonetic label is hidden when empty; otherwise a trailing " :" separates it from the
		// text after it.
		if (StringUtil.isEmpty(phoneticSymbols)) {
			phoneticTextView.setVisibility(View.GONE);
		} else {
			phoneticTextView.setText(phoneticSymbols + " :");
			phoneticTextView.setVisibility(View.VISIBLE);
		}
		// 关键字
		TextView titleTextView = (TextView)item.findViewWithTag(
				"allenia_sdkb_search_result_content_key");
		titleTextView.setTextColor(Color.parseColor("#404040"));
		// The entry key is hidden when null or equal to searchKey, so a row does not repeat the
		// word already shown large in the title bar.
		if (wordKey == null || wordKey.equals(searchKey)) {
			titleTextView.setVisibility(View.GONE);
		} else {
			titleTextView.setText(wordKey);
			titleTextView.setVisibility(View.VISIBLE);
		}
		TextView pronTextView = (TextView)item.findViewWithTag(
				"allenia_sdkb_search_result_content_pron");
		pronTextView.setTextColor(Color.parseColor("#404040"));
		// The pronunciation is shown in square brackets and uses the custom typeface when
		// readIntentExtras managed to load one.
		if (StringUtil.isEmpty(wordPron)) {
			pronTextView.setVisibility(View.GONE);
		} else {
			pronTextView.setVisibility(View.VISIBLE);
			pronTextView.setText("[" + wordPron + "]");
			if (typeface != null) {
				pronTextView.setTypeface(typeface);
			}
		}
		// 发音
		AlleniaLinearLayout soundLayout = (AlleniaLinearLayout)item.findViewWithTag(
				"allenia_sdkb_search_result_content_sound");
		// The speaker needs all four of uwid, key, title and package name. These are the same
		// fields playSoundItem checks on its non-type-3 path, so the button never appears for a
		// row that cannot be played. The detail stored on the layout is what playSoundItem later
		// reads.
		if (StringUtil.isEmpty(wordUwid) || StringUtil.isEmpty(wordKey) 
				|| StringUtil.isEmpty(wordTitle)
				|| StringUtil.isEmpty(dictPackage)) {
			soundLayout.setVisibility(View.GONE);
		} else {
			soundLayout.setVisibility(View.VISIBLE);
			soundLayout.setOnClickListener(clickListener);
			soundLayout.detail = detail;
		}
		// 生词本
		AlleniaImageView scbTextView = (AlleniaImageView)item.findViewWithTag(
				"allenia_sdkb_search_result_content_scb");
		// The notebook icon is hidden when uwid or package is empty, or when isAllowSound() is
		// true. An entry already marked installed shows the added icon and gets no listener, so it
		// cannot be added twice from this row.
		if (StringUtil.isEmpty(wordUwid) || StringUtil.isEmpty(dictPackage)
				|| detail.isAllowSound()) {
			scbTextView.setVisibility(View.GONE);
		} else {
			scbTextView.setVisibility(View.VISIBLE);
			scbTextView.detail = detail;
			if (detail.isInstalled()) {
				scbTextView.setOnClickListener(null);
				// The icon is only set when its resource id was resolved; otherwise the layout's
				// default image remains.
				if (addedIconRes > 0) {
					scbTextView.setImageResource(addedIconRes);
				}
			} else {
				if (notAddedIconRes > 0) {
					scbTextView.setImageResource(notAddedIconRes);
				}
				scbTextView.setOnClickListener(clickListener);
			}
		}
		// 读音、发音与生词本所在的布局，三者都不显示时隐藏
		View subItem = item.findViewWithTag(
				"allenia_sdkb_search_result_content_pronsound");
		// The pronunciation/sound/notebook row is collapsed only when all three of its parts are
		// hidden. When it is visible, taps on it go to the shared listener.
		if (pronTextView.getVisibility() != View.VISIBLE && 
				soundLayout.getVisibility() != View.VISIBLE && 
				scbTextView.getVisibility() != View.VISIBLE) {
			subItem.setVisibility(View.GONE);
		} else {
			subItem.setVisibility(View.VISIBLE);
			subItem.setOnClickListener(clickListener);
		}
		// 单词释义文本视图
		AlleniaTextView defineTextView = (AlleniaTextView)item.findViewWithTag(
				"allenia_sdkb_search_result_content_textDef");
		defineTextView.setTextColor(Color.parseColor("#404040"));
		// 单词释义图片视图
		AlleniaImageView defineImageView = (AlleniaImageView)item.findViewWithTag(
				"allenia_sdkb_search_result_content_imageDef");
		// 上间距
		int marginTop = 0;
		// With the row above collapsed, both definition views get 10 dp of top padding so the
		// definition does not butt against the item's top. marginTop keeps that value for the
		// image height below.
		if (subItem.getVisibility() != View.VISIBLE) {
			marginTop = StringUtil.dpToPx(getApplicationContext(), 10.0f);
			// 当上方布局隐藏时，增加上间距
			defineTextView.setPadding(0, marginTop, 0, 0);
			defineImageView.setPadding(0, marginTop, 0, 0);
		}
		// Both definition views start hidden; at most one branch below makes one of them visible.
		defineTextView.setVisibility(View.GONE);
		defineImageView.setVisibility(View.GONE);
		// Built-in entries show an underlined four-character link text instead of a definition.
		// The span range 0–4 covers the whole string.
		if (detail.isBuiltin()) { // 需要联网查询
			SpannableString style2 = new SpannableString("联网查询");
			style2.setSpan(new ForegroundColorSpan(Color.parseColor(
					"#404040")), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			style2.setSpan(new UnderlineSpan(), 0, 4, 
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			defineTextView.setVisibility(View.VISIBLE);
			defineTextView.setText(style2);
		} else if (!StringUtil.isEmpty(recommends)) { // 文本释义
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < recommends.size(); i++) {
				result.append(recommends.get(i));
				// 换行
				if (i < recommends.size() - 1) {
					result.append("<br>");
				}
			}
			defineTextView.setText(Html.fromHtml(result.toString()));
			defineTextView.setVisibility(View.VISIBLE);
		} else { // 图片释义
			// Image definitions come as Base64 in the summary. The view height is set to marginTop
			// + bitmap height + 6 dp so the padding does not clip the image. With no top padding,
			// a 120 px bitmap and 6 dp converting to 12 px, the height is 132 px. A decode failure
			// leaves both definition views hidden.
			if (!StringUtil.isEmpty(detail.getSummary())) {
				Bitmap bitmap = Base64BitmapDecoder.decodeBase64Bitmap(
						detail.getSummary());
				if (bitmap != null) {
					LayoutParams params = (LayoutParams)
							defineImageView.getLayoutParams();
					params.height = marginTop + bitmap.getHeight() + 
							StringUtil.dpToPx(getApplicationContext(), 6.0f);
					defineImageView.setLayoutParams(params);
					defineImageView.setImageBitmap(bitmap);
					defineImageView.setVisibility(View.VISIBLE);
				}
			}
		}
		// 设置数据
		item.detail = detail;
		// 设置监听事件
		item.setOnClickListener(clickListener);
		return item;
	}
	
	/**
	 * 功能：创建词条内容视图
	 */
	private View createContentView(List<SearchDetail> results) {
		// Returns null for an empty or null list, a missing layout, or when every item failed to
		// build. showSearchResult then shows the not-found text instead.
		if (StringUtil.isEmpty(results)) {
			return null;
		}
		int layout = ResourceUtil.getResourceId(getApplication(), "layout", 
				"allenia_sdkb_search_result_content");
		if (layout <= 0) {
			return null;
		}
		LinearLayout container = (LinearLayout)View.inflate(
				getApplicationContext(), layout, null);
		if (container == null) {
			return null;
		}
		int item_layout = ResourceUtil.getResourceId(getApplication(), "layout", 
				"allenia_sdkb_search_result_content_item");
		for (int i = 0; i < results.size(); i++) {
			View itemView = createContentItem(results.get(i), item_layout);
			if (itemView == null) {
				continue;
			}
			container.addView(itemView);
			// Dividers go only between entries: for three results, one after the first and one
			// after the second.
			if (i < results.size() - 1) {
				// 词条之间用线条隔开
				LinearLayout lineview = (LinearLayout)createDivider(
						-1, 1, "#e7e7e7");
				container.addView(lineview);
			}
		}
		// 所有子项都绘制失败，返回null
		if (container.getChildCount() <= 0) {
			return null;
		}
		return container;
	}
	
	/**
	 * 功能：创建推荐词典视图
	 */
	private View createRecommendView(List<StringPair> dicts, boolean hasContent) {
		// dicts must be non-null because its size is read directly. showRecommendItems always
		// passes a freshly built list.
		int layout = ResourceUtil.getResourceId(getApplication(), "layout", 
				"allenia_sdkb_search_result_recommend");
		if (layout <= 0) {
			return null;
		}
		LinearLayout container = (LinearLayout)View.inflate(
				getApplicationContext(), layout, null);
		if (container == null) {
			return null;
		}
		int item_layout = ResourceUtil.getResourceId(getApplication(), "layout", 
				"allenia_sdkb_search_result_recommend_item");
		for (int i = 0; i < dicts.size(); i++) {
			View itemView = createRecommendItem(dicts.get(i), item_layout);
			if (itemView == null) {
				continue;
			}
			container.addView(itemView);
			if (i < dicts.size() - 1) {
				// 推荐词典之间用线条隔开
				LinearLayout lineview = (LinearLayout)createDivider(
						-1, 1, "#e7e7e7");
				container.addView(lineview);
			}
		}
		// 所有子项都绘制失败，返回null
		if (container.getChildCount() <= 0) {
			return null;
		} else if (hasContent) {
			// 当存在内容布局时加画顶部线条
			LinearLayout lineview = (LinearLayout)createDivider(
					-1, 1, "#e7e7e7");
			container.addView(lineview, 0);
		}
		return container;
	}
	
	/**
	 * 功能：更新下载模块的状态（下载海词或本地词库）
	 * @param module 待下载模块：0,本地词库，其他,海词app（1,更多词典，2,详细讲解，3,联网查询）
	 */
	private void updateDownloadState(int module) {
		// Module 0 concerns local dictionary data and any other value concerns the dictionary app.
		// The module only changes the prompt text, apart from the 0 branch. The panel swap hides
		// searchPanel and shows downloadPanel.
		if (module == 0) { // 下载本地词库
			// When dictionary data is already downloading, both panels are hidden and a toast is
			// shown. Handler message 4 is posted after 100 ms; the panel is not reopened here.
			if (dictManager != null && dictManager.isCiku()) { // 词库正在后台下载
				// 隐藏部分面板的显示，显示提示信息
				searchPanel.setVisibility(View.GONE);
				downloadPanel.setVisibility(View.GONE);
				// 延迟发送消息
				handler.sendEmptyMessageDelayed(4, 100L);
				Toast.makeText(getApplicationContext(), "词库已在后台下载，稍候即可使用", 
						Toast.LENGTH_LONG).show();
			} else {
				downloadTextView.setText("开启词典功能，请下载本地词库（约6M）");
				// 检测词库文件
				String cikuPath = FileUtil.getDownloadDir(getApplicationContext()) +
						"allenia_sdk_ciku";
				// The button says install when the extracted dictionary files already exist or the
				// downloaded archive is in the download directory. Otherwise the path is cleared
				// so the button's downloadFile stays null, which tells the click handler there is
				// nothing local to install.
				if (DictionaryLookup.checkDictFiles(dictDirPath) || 
						FileUtil.exists(cikuPath)) {
					downloadOkButton.setText("安装");
				} else {
					// 不存在文件
					cikuPath = null;
					downloadOkButton.setText("下载");
				}
				// 设置下载文件
				downloadOkButton.downloadFile = cikuPath;
				// 设置为下载本地词库类型
				downloadOkButton.isCiku = true;
				// 显示下载面板
				searchPanel.setVisibility(View.GONE);
				downloadPanel.setVisibility(View.VISIBLE);
			}
		} else { // 下载海词
			// 判断海词词典是否正在下载
			if (dictManager != null && dictManager.isDownloading()) {
				Toast.makeText(getApplicationContext(), 
						"海词词典已在后台下载，稍候即可使用", 
						Toast.LENGTH_LONG).show();
			} else {
				if (module == 1) {
					downloadTextView.setText("参考更多好词典，请下载安装海词（约16M）");
				} else if (module == 2) {
					downloadTextView.setText("查看详细讲解，请下载安装海词（约16M）");
				} else if (module == 3) {
					downloadTextView.setText("联网查询，请下载安装海词（约16M）");
				} else {
					downloadTextView.setText("开启词典功能，请下载安装海词（约16M）");
				}
				// 检测apk文件
				String fileName = this.buildDictFileName();
				String apkPath = FileUtil.findFile(
						getApplicationContext(), fileName);
				if (apkPath != null) {
					downloadOkButton.setText("安装");
				} else {
					downloadOkButton.setText("下载");
				}
				// 设置下载文件
				downloadOkButton.downloadFile = apkPath;
				// 设置为下载海词类型
				downloadOkButton.isCiku = false;
				// 显示下载面板
				searchPanel.setVisibility(View.GONE);
				downloadPanel.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 功能：执行弹出框的缩放动画
	 */
	private void animateScale(int pivot_x, float pivot_y) {
		// Scales from 0 to full size in both axes around a pixel pivot inside the panel, over 50
		// ms. A pivot_y of 0 makes the panel grow downward from its top edge. A pivot_y equal to
		// its height makes it grow upward toward the tapped word.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0.0f,
				1.0f, pivot_x, pivot_y);
		scaleAnimation.setDuration(50);
		// 启动动画
		searchPanel.startAnimation(scaleAnimation);
	}
	
	/**
	 * 功能：布局查询结果面板
	 */
	private void layoutResultPanel(int type, int contentHeight) {
		// total_height:弹出框总高度
		if (type == 1) {
			// type selects the UI state: 1 base frame, 2 search results, 3 search wait, 4
			// initialisation wait, 5 growth by a height delta, 6 install wait. Each branch writes
			// height, topMargin and sometimes leftMargin into searchPanel's LayoutParams. Types 2,
			// 3 and 6 may also set layoutMode, which types 2–5 reuse to keep the panel on the same
			// side of the word.
			int total_height = topPadding + bottomPadding + searchSpacing + 
					bottomOffset;
			LinearLayout.LayoutParams params = 
					(LinearLayout.LayoutParams)searchPanel.getLayoutParams();
			params.height = total_height;
			if (centered) {
				params.topMargin = 
						(screenHeight - params.height) / 2;
			} else {
				// The free space below the word ends at usableHeight and the free space above
				// starts at 0, each less edgeMargin. Placement is tried in this order: full height
				// below, full height above, clipped below if at least minPopupHeight, clipped
				// above likewise, else centred without animation.
				int bottomValidHeight = usableHeight - clickDownY - edgeMargin;
				int topValidHeight = clickUpY - edgeMargin;
				int scale_mode = 0;
				int pivot_x = 0;
				int top_margin = 0, real_height = total_height;
				if (bottomValidHeight >= total_height) {
					top_margin = clickDownY;
					scale_mode = 2;
				} else if (topValidHeight >= total_height) {
					top_margin = clickUpY - total_height;
					scale_mode = 1;
				} else if (bottomValidHeight >= minPopupHeight) {
					top_margin = clickDownY;
					real_height = bottomValidHeight;
					scale_mode = 2;
				} else if (topValidHeight >= minPopupHeight) {
					top_margin = edgeMargin;
					real_height = topValidHeight;
					scale_mode = 1;
				} else {
					top_margin = (usableHeight - total_height) / 2;
				}
				params.topMargin = top_margin;
				params.height = real_height;
				// In landscape the pivot is the tap's x inside the panel and leftMargin = clickX -
				// pivot_x. With screenWidth 1920, width 800, clickX 300 and edgeMargin 20, right
				// space is 1600 and left space is 280 < 400. So pivot_x is 280 and leftMargin is
				// 20, placing the panel against the edge margin.
				if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					int leftValidWidth = clickX - edgeMargin;
					int rightValidWidth = screenWidth - clickX - edgeMargin;
					if (rightValidWidth >= params.width) {
						if (leftValidWidth >= params.width / 2) {
							pivot_x = params.width / 2;
						} else {
							pivot_x = leftValidWidth;
						}
					} else if (leftValidWidth >= params.width) {
						if (rightValidWidth >= params.width) {
							pivot_x = params.width / 2;
						} else {
							pivot_x = params.width - rightValidWidth;
						}
					} else {
						pivot_x = params.width / 2;
					}
					params.leftMargin = clickX - pivot_x;
				} else {
					pivot_x = clickX - (screenWidth - params.width) / 2;
					params.leftMargin = 0;
				}
				// scale_mode 1 (above) grows from the bottom edge and 2 (below) from the top; the
				// centred fallback (0) is not animated.
				if (scale_mode == 1) {
					animateScale(pivot_x, params.height);
				} else if (scale_mode == 2) {
					animateScale(pivot_x, 0.0f);
				}
			}
		} else if (type == 2) { // 显示查词结果
			// The results height includes recommendSpacing and the measured content, capped at
			// maxPopupHeight so long result lists scroll inside the panel instead of leaving the
			// screen.
			int total_height = topPadding + bottomPadding + recommendSpacing + 
					contentHeight + bottomOffset;
			if (total_height > maxPopupHeight) {
				total_height = maxPopupHeight;
			}
			LinearLayout.LayoutParams params = 
					(LinearLayout.LayoutParams)searchPanel.getLayoutParams();
			// 判断是否居中显示
			if (centered) {
				params.height = total_height;
				// 算出搜索面板距离屏幕顶部的距离
				params.topMargin = 
						(screenHeight - params.height) / 2;
			} else {
				// A topMargin of 0 is taken to mean the panel has not been placed yet. The first
				// call chooses a side and animates; later calls only resize on the side already
				// chosen, so the panel does not jump when results replace the wait view.
				if (params.topMargin == 0) {
					int bottomValidHeight = usableHeight - clickDownY - edgeMargin;
					int topValidHeight = clickUpY - edgeMargin;
					int scale_mode = 0;
					int pivot_x = 0;
					int top_margin = 0, real_height = total_height;
					if (bottomValidHeight >= total_height) {
						top_margin = clickDownY;
						real_height = total_height;
						// layoutMode records the chosen placement for later calls: 2 below the
						// word, 1 above it, 3 centred.
						layoutMode = 2;
						scale_mode = 2;
					} else if (topValidHeight >= total_height) {
						top_margin = clickUpY - total_height;
						real_height = total_height;
						layoutMode = 1;
						scale_mode = 1;
					} else if (bottomValidHeight >= minPopupHeight) {
						top_margin = clickDownY;
						real_height = bottomValidHeight;
						layoutMode = 2;
						scale_mode = 2;
					} else if (topValidHeight >= minPopupHeight) {
						top_margin = edgeMargin;
						real_height = topValidHeight;
						layoutMode = 1;
						scale_mode = 1;
					} else {
						top_margin = (usableHeight - total_height) / 2;
						real_height = total_height;
						layoutMode = 3;
					}
					params.topMargin = top_margin;
					params.height = real_height;
					if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						int leftValidWidth = clickX - edgeMargin;
						int rightValidWidth = screenWidth - clickX - edgeMargin;
						if (rightValidWidth >= params.width) {
							if (leftValidWidth >= params.width / 2) {
								pivot_x = params.width / 2;
							} else {
								pivot_x = leftValidWidth;
							}
						} else if (leftValidWidth >= params.width) {
							if (rightValidWidth >= params.width) {
								pivot_x = params.width / 2;
							} else {
								pivot_x = params.width - rightValidWidth;
							}
						} else {
							pivot_x = params.width / 2;
						}
						params.leftMargin = clickX - pivot_x;
					} else {
						pivot_x = clickX - (screenWidth - params.width) / 2;
						params.leftMargin = 0;
					}
					if (scale_mode == 1) {
						animateScale(pivot_x, params.height);
					} else if (scale_mode == 2) {
						animateScale(pivot_x, 0.0f);
					}
				} else {
					// When the panel is already placed, a below panel keeps its top and only
					// changes height. An above panel keeps its bottom at clickUpY by moving
					// topMargin: with clickUpY 1450 and a new total of 600, topMargin becomes 850.
					int bottomValidHeight = usableHeight - clickDownY - edgeMargin;
					int topValidHeight = clickUpY - edgeMargin;
					// 当前面板的显示还得继续遵守显示规则
					if (layoutMode == 2) {
						if (bottomValidHeight >= total_height) {
							params.height = total_height;
						} else {
							params.height = bottomValidHeight;
						}
					} else if (layoutMode == 1) {
						if (topValidHeight >= total_height) {
							params.topMargin = clickUpY - total_height;
							params.height = total_height;
						} else {
							// If the new height does not fit above, the top is pinned so the panel
							// fills exactly the free space, which makes topMargin equal
							// edgeMargin.
							params.topMargin = clickUpY - topValidHeight;
							params.height = topValidHeight;
						}
					} else if (layoutMode == 3) {
						params.topMargin = (usableHeight - total_height) / 2;
						params.height = total_height;
					}
				}
			}
		} else if (type == 3) { // 显示查词等待面板
			// The wait height is contentHeight (padding plus wait view) plus bottomOffset. Outside
			// centred mode it is not capped.
			int total_height = contentHeight + bottomOffset;
			LinearLayout.LayoutParams params = 
					(LinearLayout.LayoutParams)searchPanel.getLayoutParams();
			params.height = total_height;
			if (centered) {
				if (total_height > maxPopupHeight) {
					// 面板高度不能超过最大高度
					params.height = maxPopupHeight;
				}
				// 算出搜索面板距离屏幕顶部的距离
				params.topMargin = 
						(screenHeight - params.height) / 2;
			} else {
				if (params.topMargin == 0) {
					int bottomValidHeight = usableHeight - clickDownY - edgeMargin;
					int topValidHeight = clickUpY - edgeMargin;
					int scale_mode = 0;
					int pivot_x = 0;
					int top_margin = 0;
					// The side is chosen against at least minPopupHeight even though the panel is
					// drawn at the smaller wait height. For example, a 200 px wait panel with
					// minPopupHeight 648 opens below only if 648 px are free there.
					int real_min_height = total_height;
					if (total_height < minPopupHeight) {
						real_min_height = minPopupHeight;
					}
					if (bottomValidHeight >= real_min_height) {
						top_margin = clickDownY;
						layoutMode = 2;
						scale_mode = 2;
					} else if (topValidHeight >= real_min_height) {
						top_margin = clickUpY - total_height;
						layoutMode = 1;
						scale_mode = 1;
					} else {
						top_margin = (usableHeight - total_height) / 2;
						layoutMode = 3;
					}
					params.topMargin = top_margin;
					params.height = total_height;
					if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						int leftValidWidth = clickX - edgeMargin;
						int rightValidWidth = screenWidth - clickX - edgeMargin;
						if (rightValidWidth >= params.width) {
							if (leftValidWidth >= params.width / 2) {
								pivot_x = params.width / 2;
							} else {
								pivot_x = leftValidWidth;
							}
						} else if (leftValidWidth >= params.width) {
							if (rightValidWidth >= params.width) {
								pivot_x = params.width / 2;
							} else {
								pivot_x = params.width - rightValidWidth;
							}
						} else {
							pivot_x = params.width / 2;
						}
						params.leftMargin = clickX - pivot_x;
					} else {
						pivot_x = clickX - (screenWidth - params.width) / 2;
						params.leftMargin = 0;
					}
					if (scale_mode == 1) {
						animateScale(pivot_x, params.height);
					} else if (scale_mode == 2) {
						animateScale(pivot_x, 0.0f);
					}
				} else {
					// On later wait states an above panel is moved so its bottom stays on the
					// word, and a centred one is recentred. A below panel keeps its top.
					if (layoutMode == 2) {
						// 顶部位置不变，弹出框下部往下伸
					} else if (layoutMode == 1) {
						params.topMargin = clickUpY - total_height;
					} else if (layoutMode == 3) {
						params.topMargin = (usableHeight - total_height) / 2;
					}
				}
			}
		} else if (type == 4) { // 显示初始化海词词典提示
			// The initialisation wait uses the tall wait height plus paddings. It never chooses a
			// side itself and relies on the layoutMode left by an earlier layout.
			int img_height = requestWaitHeight;
			int total_height = topPadding + bottomPadding + img_height + bottomOffset;
			LinearLayout.LayoutParams params = 
					(LinearLayout.LayoutParams)searchPanel.getLayoutParams();
			params.height = total_height;
			if (centered) {
				if (total_height > maxPopupHeight) {
					params.height = maxPopupHeight;
				}
				// 算出搜索面板距离屏幕顶部的距离
				params.topMargin = 
						(screenHeight - params.height) / 2;
			} else {
				// This branch keeps whatever side was chosen by the layout that ran before it.
				if (layoutMode == 2) {
					// 顶部位置不变，弹出框下部往下伸
				} else if (layoutMode == 1) {
					params.topMargin = clickUpY - total_height;
				} else if (layoutMode == 3) {
					params.topMargin = (usableHeight - total_height) / 2;
				}
			}
		} else if (type == 5) { // 显示推荐词条内容
			// contentHeight is a delta added to the current height and may be negative. From
			// showRecommendItems with no content block, a 300 px recommendation block minus a 100
			// px not-found height adds 200 px.
			LinearLayout.LayoutParams params = 
					(LinearLayout.LayoutParams)searchPanel.getLayoutParams();
			// 在原高度上增加变化的高度
			int total_height = params.height + contentHeight;
			if (centered) {
				if (total_height > maxPopupHeight) {
					params.height = maxPopupHeight;
				} else {
					params.height = total_height;
				}
				// 算出搜索面板距离屏幕顶部的距离
				params.topMargin = 
						(screenHeight - params.height) / 2;
			} else {
				int bottomValidHeight = usableHeight - clickDownY - edgeMargin;
				int topValidHeight = clickUpY - edgeMargin;
				if (layoutMode == 2) {
					if (bottomValidHeight >= total_height) {
						params.height = total_height;
					} else {
						params.height = bottomValidHeight;
					}
				} else if (layoutMode == 1) {
					if (topValidHeight >= total_height) {
						params.topMargin = clickUpY - total_height;
						params.height = total_height;
					} else {
						params.topMargin = clickUpY - topValidHeight;
						params.height = topValidHeight;
					}
				} else if (layoutMode == 3) {
					params.topMargin = (usableHeight - total_height) / 2;
					params.height = total_height;
				}
			}
		} else if (type == 6) { // 显示安装词库状态信息
			// The install wait always re-chooses its side, unlike type 3, because it is shown
			// after the download panel rather than after an earlier wait layout. contentHeight is
			// capped only in centred mode.
			LinearLayout.LayoutParams params = 
					(LinearLayout.LayoutParams)searchPanel.getLayoutParams();
			params.height = contentHeight;
			if (centered) {
				if (contentHeight > maxPopupHeight) {
					params.height = maxPopupHeight;
				} else {
					params.height = contentHeight;
				}
				// 算出搜索面板距离屏幕顶部的距离
				params.topMargin = 
						(screenHeight - params.height) / 2;
			} else {
				int bottomValidHeight = usableHeight - clickDownY - edgeMargin;
				int topValidHeight = clickUpY - edgeMargin;
				int scale_mode = 0;
				int pivot_x = 0;
				int top_margin = 0;
				int real_min_height = contentHeight;
				if (contentHeight < minPopupHeight) {
					real_min_height = minPopupHeight;
				}
				if (bottomValidHeight >= real_min_height) {
					top_margin = clickDownY;
					layoutMode = 2;
					scale_mode = 2;
				} else if (topValidHeight >= real_min_height) {
					top_margin = clickUpY - contentHeight;
					layoutMode = 1;
					scale_mode = 1;
				} else {
					top_margin = (usableHeight - contentHeight) / 2;
					layoutMode = 3;
				}
				params.topMargin = top_margin;
				params.height = contentHeight;
				if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					int leftValidWidth = clickX - edgeMargin;
					int rightValidWidth = screenWidth - clickX - edgeMargin;
					if (rightValidWidth >= params.width) {
						if (leftValidWidth >= params.width / 2) {
							pivot_x = params.width / 2;
						} else {
							pivot_x = leftValidWidth;
						}
					} else if (leftValidWidth >= params.width) {
						if (rightValidWidth >= params.width) {
							pivot_x = params.width / 2;
						} else {
							pivot_x = params.width - rightValidWidth;
						}
					} else {
						pivot_x = params.width / 2;
					}
					params.leftMargin = clickX - pivot_x;
				} else {
					pivot_x = clickX - (screenWidth - params.width) / 2;
					params.leftMargin = 0;
				}
				if (scale_mode == 1) {
					animateScale(pivot_x, params.height);
				} else if (scale_mode == 2) {
					animateScale(pivot_x, 0.0f);
				}
			}
		}
	}
	
	/**
	 * 功能：查找布局视图并绑定数据
	 * 
	 * @param rootView
	 */
	private void bindViews(LinearLayout rootView) {
		// Portrait or centred mode centres children horizontally; layoutResultPanel relies on this
		// when it sets leftMargin to 0.
		if (rootView == null) {
			return;
		}
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
				|| centered) {
			rootView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		
		// get views
		searchPanel = rootView.findViewWithTag("allenia_sdkb_search");
		searchPanel.setBackgroundResource(ResourceUtil.getResourceId(
						getApplicationContext(), "drawable", "allenia_sdke_bg"));
		toolPanel = rootView.findViewWithTag("allenia_sdkb_search_tool");
		toolPanel.setVisibility(View.GONE);
		View toolLine = rootView
				.findViewWithTag("allenia_sdkb_search_tool_line");
		toolLine.setVisibility(View.GONE);
		resultContainer = (LinearLayout) rootView
				.findViewWithTag("allenia_sdkb_search_result");
		tipView = (AlleniaTextView)rootView.findViewWithTag(
				"allenia_sdkb_search_result_tip");
		tipView.setOnClickListener(clickListener);
		
		resultTitleBar = (View) rootView
				.findViewWithTag("allenia_sdkb_search_result_title");
		titleKeyView = (TextView) rootView
				.findViewWithTag("allenia_sdkb_search_result_title_key");
		titleIconView = (ImageView) rootView
				.findViewWithTag("allenia_sdkb_search_result_title_icon");
		titleTextView = (TextView) rootView
				.findViewWithTag("allenia_sdkb_search_result_title_text");
		titleNumView = (TextView) rootView
				.findViewWithTag("allenia_sdkb_search_result_title_num");
		loadingIcon = (ImageView) rootView
				.findViewWithTag("allenia_sdkb_search_result_title_req");
		notFoundView = (TextView) rootView
				.findViewWithTag("allenia_sdkb_search_result_notfound_tip");
		
		// 显示搜索关键字
		titleKeyView.setTextColor(Color.parseColor("#000000"));
		titleKeyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// 默认为参考词典
		titleTextView.setText("参考词典");
		// 默认词典数为10
		titleNumView.setText("(10)");
		titleNumView.setVisibility(View.GONE);
		loadingIcon.setVisibility(View.GONE);
		notFoundView.setVisibility(View.GONE);
		// 设置监听事件
		titleIconView.setOnClickListener(clickListener);
		titleTextView.setOnClickListener(clickListener);
		titleNumView.setOnClickListener(clickListener);
		
		requestWaitPanel = rootView
				.findViewWithTag("allenia_sdkb_search_requestwait");
		requestWaitKeyView = (TextView)rootView.findViewWithTag(
				"allenia_sdkb_search_requestwai_key");
		requestProgressBar = (ProgressBar) rootView
				.findViewWithTag("allenia_sdkb_search_requestwait_pb");
		// The wait spinner uses a drawable resolved by name, like the other resources in this
		// class.
		requestProgressBar.setIndeterminateDrawable(
				ResourceUtil.getDrawable2(getApplicationContext(), 
						"drawable", "allenia_pop_progressbar_style"));
		requestWaitTipView = (TextView) rootView
				.findViewWithTag("allenia_sdkb_search_requestwait_tip");
		requestWaitTipView.setTextColor(Color.parseColor("#404040"));
		
		downloadPanel = rootView.findViewWithTag("allenia_sdke_download");
		downloadDialog = (LinearLayout) rootView.findViewWithTag(
				"allenia_sdke_download_dialog"); 
		// 初始化下载对话框大小
		LinearLayout.LayoutParams dialogParams = 
				(LinearLayout.LayoutParams)downloadDialog.getLayoutParams();
		// 设置下载对话框的宽度
		dialogParams.width = this.downloadDialogWidth;
		downloadDialog.setLayoutParams(dialogParams);
		downloadTextView = (TextView) rootView
				.findViewWithTag("allenia_sdke_download_text");
		downloadCancelButton = (TextView) rootView
				.findViewWithTag("allenia_sdke_download_btn1");
		downloadOkButton = 
				(AlleniaTextView)rootView.findViewWithTag(
						"allenia_sdke_download_btn2");
		// 默认显示提示海词文案
		downloadTextView.setText("开启词典功能，请下载安装海词（约16M）");
		// 按钮文案
		downloadCancelButton.setText("取消");
		downloadOkButton.setText("下载");
		// 设置监听事件
		downloadCancelButton.setOnClickListener(clickListener);
		downloadOkButton.setOnClickListener(clickListener);
	}
	
	/**
	 * 功能：获取搜索结果后，展示结果到界面上
	 */
	private void showSearchResult(SearchResponse response, boolean fromCache) {
		// Switches from the wait view to results, removes blocks from an earlier result and
		// cancels any running recommendation count query, stopping its animation too.
		requestWaitPanel.setVisibility(View.GONE);
		resultContainer.setVisibility(View.VISIBLE);
		resultTitleBar.setVisibility(View.VISIBLE);
		tipView.setVisibility(View.GONE);
		clearResultViews();
		if (recommendTask != null) {
			recommendTask.cancelTask();
			recommendTask = null;
			// 如果加载推荐词典个数动画在进行中，先停止
			hideLoading();
		}
		// 内容布局的高度
		int contentHeight = 0;
		// 标识是否需要查询海词网络推荐词的个数
		boolean queryRecommend = true;
		// fromCache only matters for a null response. A non-null response's getRecommendNet()
		// replaces it, so for example a cached response that sets that flag still triggers a count
		// query.
		if (fromCache) {
			queryRecommend = false;
		}
		List<SearchDetail> results = null;
		// 词典推荐词数目
		int recommServerCount = 0;
		if (response != null) {
			results = response.getResults();
			queryRecommend = response.getRecommendNet();
			recommServerCount = response.getCount();
			// 解析出界面描述信息
			String tip = response.getTip();
			titleTextView.setText(tip);
		}
		// 设置搜索词关键字
		titleKeyView.setText(searchKey);
		// 创建词条内容布局
		View contentView = createContentView(results);
		// With content, its measured height drives the layout. Without it, the not-found line says
		// the query is pending, nothing was found, or there is no network, and its fixed
		// notFoundHeight is used instead.
		if (contentView != null) {
			contentHeight += measureHeight(contentView);
			// 添加到结果面板中
			resultContainer.addView(contentView);
		} else {
			if (queryRecommend) { // 等待询问服务器中查询是否有推荐词典
				notFoundView.setText("正在查询推荐词典");
			} else {
				if (NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
					notFoundView.setText("未找到");
				} else {
					notFoundView.setText("无有效网络,请检查您的网络连接");
				}
			}
			notFoundView.setVisibility(View.VISIBLE);
			contentHeight = notFoundHeight;
		}
		// 刷新面板布局
		layoutResultPanel(2, contentHeight);
		// When a count query is needed, recommendCount is reset to 0 and handler message 0 is
		// posted after 200 ms. Otherwise the server count from the response is shown, or the count
		// label stays hidden when it is 0 or less.
		if (queryRecommend) {
			// 延迟一会再发送查询请求，先显示已有数据部分
			this.recommendCount = 0;
			handler.sendEmptyMessageDelayed(0, 200);
		} else {
			// 如果词典推荐词数目大于0，显示推荐项，否则不显示
			if (recommServerCount > 0) {
				this.recommendCount = recommServerCount;
				titleNumView.setText("(" + recommServerCount + ")");
				titleNumView.setVisibility(View.VISIBLE);
			} else {
				// 隐藏查词个数
				titleNumView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 功能：重置播放发音的状态
	 * @param task 发音查询任务对象
	 * @param showIcon 是否同时取消任务
	 */
	private void resetSoundState(TaskRunner task, boolean showIcon) {
		// The task's argument array shows which kind of sound task it was: 11 arguments mean the
		// online lookup (layout at index 10), 3 or more the by-text lookup (layout at index 2).
		// The spinner is swapped back to the speaker. The boolean, despite its name, decides
		// whether the task is also cancelled.
		if (task != null) {
			Object[] args = task.getArgs();
			if (args != null) {
				if (args.length >= 11) {
					// 在线查询单词发音
					resetSoundIcon((AlleniaLinearLayout)args[10]);
				} else if (args.length >= 3) {
					// 播放海词本地发音
					resetSoundIcon((AlleniaLinearLayout)args[2]);
				}
			}
			if (showIcon) {
				task.cancelTask();
			}
		}
	}
	
	/**
	 * 功能：把一个单词加到生词本
	 * @param image 生词本按钮控件
	 */
	void addWordToNotebook(AlleniaImageView image) {
		// Builds credential values, adds the entry's uwid and package, and inserts them through a
		// ContentResolver. A null detail, uwid or package returns silently.
		if (image == null) {
			return;
		}
		if (image.detail == null) {
			return;
		}
		SearchDetail detail = image.detail;
		String wordUwid = detail.getUwid();
		String dictPackage = detail.getPackageName();
		if (StringUtil.isEmpty(wordUwid) || StringUtil.isEmpty(dictPackage)) {
			return;
		}
		try {
			ContentValues initialValues = RequestValuesFactory.
					buildRequestValues(sdkId, sdkSecret, deviceId, sdkSubId);
			if (initialValues == null) {
				return;
			}
			initialValues.put("search_uwid", wordUwid);
			initialValues.put("search_packagename", dictPackage);
			Uri insertUri = getApplicationContext().getContentResolver()
					.insert(Uri.parse("content://cn.soldedor.android.pro.contentprovider_searchword/add_scb"),
							initialValues);
			if (insertUri == null) {
				LogUtil.logWarn(LOG_TAG, "添加单词失败");
				return;
			}
			LogUtil.logInfo(LOG_TAG, insertUri.toString());
			// 根据返回的uri路径分析结果是否成功
			String uriMatch = "/";
			int uriMatchValue = 1;
			int index = insertUri.getPath().indexOf(uriMatch,
					uriMatchValue);
			if (index > 0) {
				String resultStr = insertUri.getPath().substring(index + 1);
				if ("1".equals(resultStr)) {
					LogUtil.logWarn(LOG_TAG, "添加成功");
					// 回调更改按钮显示
					image.detail.setInstalled(true);
					Drawable drawable = ResourceUtil.getDrawable2(getApplicationContext(), 
							"drawable", "allenia_pop_already_add");
					if (drawable != null) {
						image.setImageDrawable(drawable);
					}
					return;
				}
				if ("0".equals(resultStr)) {
					LogUtil.logWarn(LOG_TAG, "该词典未激活,不能添加到生词本");
					Toast.makeText(getApplicationContext(),
							"该词典未激活,不能添加到生词本", Toast.LENGTH_LONG).show();
					return;
				}
			}
		} catch (Exception e) {
			LogUtil.logError(LOG_TAG, e);
		}
		// Reached for a null URI, an unrecognised reply, or any exception; the failure is logged
		// only.
		LogUtil.logWarn(LOG_TAG, "添加单词失败，返回数据错误或发生异常");
	}
	
	/**
	 * 功能：播放发音项目中的声音
	 */
	void playSoundItem(AlleniaLinearLayout soundLayout) {
		// Layout type 3 plays by word text, others by dictionary entry. Before a new task starts,
		// the previous sound task is cancelled and its spinner reset, so only one pronunciation
		// request is pending at a time.
		if (soundLayout == null) {
			return;
		}
		if (soundLayout.detail == null) {
			return;
		}
		if (soundLayout.detail.getLayoutType() == 3) {
			// 按单词文本播放发音
			String wordTitle = soundLayout.detail.getTitle();
			// 读取发音文件夹里面的文件
			String soundDir = FileUtil.getSoundDir(
					getApplicationContext());
			if (!StringUtil.isEmpty(soundDir)) {
				// The cached audio file is named by the MD5 of the word title in the sound
				// directory. An existing file plays at once with no network. Otherwise, offline
				// shows a toast, and online starts task 6 with three arguments.
				String soundPath = soundDir + Md5Util.md5(wordTitle);
				if (!FileUtil.exists(soundPath)) {
					// 网络未连接
					if (!NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
						Toast.makeText(getApplicationContext(),
								"无有效网络,请检查您的网络连接", Toast.LENGTH_LONG).show();
					} else {
						// 使小喇叭消失，显示转动的发音播放状态图标
						View soundIcon = soundLayout.findViewWithTag(
								"allenia_sdkb_search_result_content_sound_iv");
						if (soundIcon != null) {
							soundIcon.setVisibility(View.GONE);
						}
						View soundProgress = soundLayout.findViewWithTag(
								"allenia_sdkb_search_result_content_sound_pb");
						if (soundProgress != null) {
							soundProgress.setVisibility(View.VISIBLE);
						}
						// 在播放发音前，取消原来的发音任务
						resetSoundState(soundTask, true);
						// arg0：应用上下文
						// arg1：发音单词文本
						// arg2：发音项目布局
						Object[] args = {
								getApplicationContext(), wordTitle, soundLayout
						};
						soundTask = new TaskRunner(6, args, this);
						soundTask.execute("");
					}
				} else {
					// 播放本地文件发音
					AudioPlayer.play(soundPath, this);
				}
			}
		} else {
			SearchDetail detail = soundLayout.detail;
			String wordUwid = detail.getUwid();
			String wordKey = detail.getKey();
			String wordTitle = detail.getTitle();
			int layoutType = detail.getStatusCode();
			String dictPackage = detail.getPackageName();
			if (StringUtil.isEmpty(wordUwid) || StringUtil.isEmpty(wordKey)
					|| StringUtil.isEmpty(wordTitle)
					|| StringUtil.isEmpty(dictPackage)) {
				return;
			}
			View soundIcon = soundLayout.findViewWithTag(
					"allenia_sdkb_search_result_content_sound_iv");
			if (soundIcon != null) {
				soundIcon.setVisibility(View.GONE);
			}
			View soundProgress = soundLayout.findViewWithTag(
					"allenia_sdkb_search_result_content_sound_pb");
			if (soundProgress != null) {
				soundProgress.setVisibility(View.VISIBLE);
			}
			resetSoundState(soundTask, true);
			// arg0：应用上下文
			// arg1-4：认证参数
			// arg5：需要播放发音单词的uwid
			// arg6：需要播放发音单词的key
			// arg7：需要播放发音单词的title
			// arg8：需要播放发音单词的类型
			// arg9：词典包名
			// arg10：发音项目布局
			Object[] args = {getApplicationContext(), sdkId, sdkSecret,
					sdkSubId, deviceId, wordUwid, wordKey, wordTitle,
					layoutType, dictPackage, soundLayout};
			soundTask = new TaskRunner(2, args,
					this);
			soundTask.execute("");
		}
	}
	
	/**
	 * 功能：在海词词典查看详细释义
	 * @param detail 词条信息
	 */
	void openItemDetail(SearchDetail detail) {
		// Below the required version of the dictionary app, the download panel is shown: module 3
		// for built-in entries, 2 otherwise. Otherwise a background thread takes over.
		if (detail == null) {
			return;
		}
		if (!PackageUtil.isPackageVersionAtLeast(this,
				"cn.soldedor.android.pro", "5.3.0")) {
			if (detail.isBuiltin()) {
				// 联网查询，提示要安装海词词典
				updateDownloadState(3);
			} else {
				// 查看详细讲解，提示要安装海词词典
				updateDownloadState(2);
			}
		} else {
			new SdkGLookDetailThread(this, detail).start();
		}
	}
	
	/**
	 * 功能：启动后台线程处理指定文件
	 * @param apkFilePath 文件路径
	 * @param dictPackage 包名
	 */
	void extractDictPackage(String apkFilePath, String dictPackage) {
		// Both arguments must be non-empty; the work itself runs on a separate thread.
		if (StringUtil.isEmpty(apkFilePath)) {
			return;
		}
		if (StringUtil.isEmpty(dictPackage)) {
			return;
		}
		new SdkGPlaySoundThread(this, apkFilePath, dictPackage).start();
	}
	
	/**
	 * 功能：重置显示发音的小喇叭
	 * @param soundLayout 显示发音的项目
	 */
	private void resetSoundIcon(AlleniaLinearLayout soundLayout) {
		// Undoes the speaker-to-spinner swap made in playSoundItem; null is ignored.
		if (soundLayout != null) {
			// 重置
			View soundIcon = soundLayout.findViewWithTag(
					"allenia_sdkb_search_result_content_sound_iv");
			if (soundIcon != null) {
				soundIcon.setVisibility(View.VISIBLE);
			}
			View soundProgress = soundLayout.findViewWithTag(
					"allenia_sdkb_search_result_content_sound_pb");
			if (soundProgress != null) {
				soundProgress.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 功能：显示推荐词项
	 * @param recommends 推荐词列表
	 */
	private void showRecommendItems(List<StringPair> recommends) {
		// hasContent decides both the top divider and the height delta. The old recommendation
		// block is removed only after the new one was built successfully, so a failed build leaves
		// the previous one in place.
		if (resultContainer != null) {
			// 是否需要显示顶部线条
			boolean hasContent = false;
			if (resultContainer
					.findViewWithTag("allenia_sdkb_search_result_content") != null) {
				hasContent = true;
			}
			View recommendView = this.createRecommendView(recommends,
					hasContent);
			if (recommendView != null) {
				// 清空上一次的布局
				View oldRecommendView = resultContainer
						.findViewWithTag("allenia_sdkb_search_result_recommend");
				if (oldRecommendView != null) {
					resultContainer.removeView(oldRecommendView);
				}
				// 变化高度
				int deltaHeight = this.measureHeight(recommendView)
						- (hasContent ? 0 : notFoundHeight);
				resultContainer.addView(recommendView);
				layoutResultPanel(5, deltaHeight);
			}
		}
	}
	
	/**
	 * 功能：读取调用者Intent提供的调用参数
	 */
	private void readIntentExtras() {
		// Must run before bindViews and loadSearchKeyword, because it computes every size they
		// use. Missing extras leave nulls and zeros.
		Intent intent = getIntent();
		// 读取验证参数
		sdkId = intent.getStringExtra("allenia_sdk_id");
		sdkSecret = intent.getStringExtra("allenia_sdk_secret");
		sdkSubId = intent.getStringExtra("allenia_sdk_sub_id");
		deviceId = intent.getStringExtra("allenia_sdk_deviceId");
		// 获取查词关键字
		searchKey = intent.getStringExtra("search_key");
		// 读取相关关键字
		relatedKeys = intent.getStringExtra("related_keys");
		// 点击位置
		clickX = intent.getIntExtra("click_x", 0);
		clickY = intent.getIntExtra("click_y", 0);
		// 点击文本的上下边界
		clickUpY = intent.getIntExtra("click_up_y", 0);
		clickDownY = intent.getIntExtra("click_down_y", 0);
		// 是否使用全屏模式显示所有控件
		fullscreen = intent.getBooleanExtra("allenia_flag_fullscreen", true);
		// Fullscreen leaves statusBarHeight at 0, so usableHeight equals screenHeight. Otherwise
		// the status bar is subtracted, and dispatchTouchEvent shifts touches by the same amount.
		if (fullscreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// 获取状态栏高度值
			statusBarHeight = AlleniaManager.getStatusBarHeight(this);
		}
		// 获取屏幕尺寸参数
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// 获取可用高度
		usableHeight = screenHeight - statusBarHeight;
		// 根据横竖屏调整布局大小
		if (screenWidth > screenHeight) {
			popupWidth = screenHeight * 14 / 16;
			minPopupHeight = screenHeight * 3 / 5;
			maxPopupHeight = screenHeight * 4 / 5;
			screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			popupWidth = screenWidth * 14 / 16;
			minPopupHeight = screenWidth * 3 / 5;
			maxPopupHeight = screenWidth * 4 / 5;
			screenOrientation = Configuration.ORIENTATION_PORTRAIT;
		}
		// 顶部填充边距
		topPadding = 0;
		tipHeight = StringUtil.dpToPx(getApplicationContext(), 80.0f);
		// The tall wait view is the normal 80 dp wait height plus 70 dp for the extra tip text.
		requestWaitHeight = tipHeight
				+ StringUtil.dpToPx(getApplicationContext(), 70.0f);
		// 底部填充边距
		bottomPadding = StringUtil.dpToPx(getApplicationContext(), 20.0f);
		// 额外高度不使用
		extraHeight = 0;
		// 默认使用整个弹出框宽度
		downloadDialogWidth = popupWidth;
		// 内容间距
		searchSpacing = StringUtil.dpToPx(getApplicationContext(), 20.0f);
		recommendSpacing = StringUtil.dpToPx(getApplicationContext(), 30.0f);
		notFoundHeight = StringUtil.dpToPx(getApplicationContext(), 50.0f);
		// 弹出框与屏幕边缘的间距为10dp
		edgeMargin = StringUtil.dpToPx(getApplicationContext(), 10.0f);
		// 底部偏移值
		bottomOffset = 0;
		contentOffset = bottomOffset;
		// 释义内容最大宽度
		contentMaxWidth = popupWidth - bottomPadding
				- StringUtil.dpToPx(getApplicationContext(), 20.0f)
				- contentOffset;
		// 获取加载动画资源
		loadingAnimationRes = ResourceUtil.getResourceId(
				getApplicationContext(), "drawable", "allenia_sdkb_req_animation");
		// 加载闲置资源
		loadingIdleRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_sdkb_req1");
		// 已添加到生词本图表资源
		addedIconRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_pop_already_add");
		// 未添加到生词本图表资源
		notAddedIconRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_pop_not_add");
		// 获取词典下载管理对象的实例
		dictManager = AlleniaDownloader.getInstance(getApplicationContext());
		// 解析字体
		if (typeface == null) {
			typeface = FontUtil.loadTypeface(getApplicationContext());
		}
		// 设置安装词典的路径
		dictDirPath = FileUtil.getDictDir(getApplicationContext());
		// 判断是否居中显示
		if (clickX < 0
				|| clickX > screenWidth
				|| clickUpY < 0
				|| clickDownY > usableHeight
				|| clickUpY >= clickY || clickY >= clickDownY) {
			centered = true;
		}
	}
	
	/**
	 * 功能：目标词加载
	 */
	private void loadSearchKeyword() {
		// 设置弹出框宽度
		LinearLayout.LayoutParams params = 
				(LinearLayout.LayoutParams)searchPanel.getLayoutParams();
		params.width = popupWidth;
		// 判断是否使用本地海词词典
		if (!PackageUtil.isPackageVersionAtLeast(this,
				"cn.soldedor.android.pro", "5.3.0")) {
			// 从内存缓存中读取数据
			String result = ExpiringCache.getInstance().
					get("from_net_" + searchKey);
			if (!StringUtil.isEmpty(result)) {
				SearchResponse response = SearchParser.parseDictResponse(result);
				if (response != null) {
					showSearchResult(response, true);
					return;
				}
			}
			startSearchRequest(searchKey, true);
		} else {
			// 海词已安装，删除已下载的海词安装包
			String fileName = this.buildDictFileName();
			String apkPath = FileUtil.findFile(
					getApplicationContext(), fileName);
			if (apkPath != null) {
				FileUtil.delete(apkPath);
			}
			// 从内存缓存中读取数据
			String result = ExpiringCache.getInstance().get(searchKey);
			if (!StringUtil.isEmpty(result)) {
				SearchResponse response = SearchParser.parseSearchResponse(result);
				if (response != null) {
					showSearchResult(response, false);
					return;
				}
			}
			startSearchRequest(searchKey, false);
		}
	}
	
	/**
	 * 功能：开始查词操作
	 * @param wordKey 等待面板显示的查询词
	 */
	final void startSearchRequest(String wordKey, boolean useNet) {
		// wordKey is only displayed; the task always receives searchKey. The wait view is taller
		// on first use. Any running search task is cancelled first, so only the newest search
		// reports back.
		LogUtil.logInfo(LOG_TAG, "开始查词cur_search_key：" + searchKey);
		// 记录弹出框上下两个面板未显示加载数据前的高度值
		int topHeight = topPadding;
		int bottomHeight = bottomPadding + topHeight;
		requestWaitPanel.setVisibility(View.VISIBLE);
		resultContainer.setVisibility(View.GONE);
		// 设置查询词关键字
		requestWaitKeyView.setText(wordKey);
		requestWaitKeyView.setVisibility(View.VISIBLE);
		if (firstUse) { // 首次使用海词词典
			requestWaitTipView.setText("首次使用\n正在初始化词典，请稍候...");
			requestWaitTipView.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params = 
					(FrameLayout.LayoutParams)requestWaitPanel.getLayoutParams();
			params.height = requestWaitHeight;
			bottomHeight += requestWaitHeight;
		} else {
			requestWaitTipView.setVisibility(View.GONE);
			FrameLayout.LayoutParams params = 
					(FrameLayout.LayoutParams)requestWaitPanel.getLayoutParams();
			params.height = tipHeight;
			bottomHeight += tipHeight;
		}
		layoutResultPanel(3, bottomHeight);
		if (useNet) { // 网络查词
			// 向查词任务线程传递参数：
			// arg0,app上下文
			// arg1-arg4,认证参数
			// arg5,查词关键字
			Object[] args = { getApplicationContext(), sdkId, sdkSecret,
					sdkSubId, deviceId, searchKey };
			if (searchTask != null) {
				searchTask.cancelTask();
				searchTask = null;
			}
			searchTask = new TaskRunner(8,
					args, this);
			searchTask.execute("");
		} else { // 本地查词
			// 向查词任务线程传递参数：
			// arg0,app上下文
			// arg1-arg4,认证参数
			// arg5,查词关键字
			// arg6,释义最大宽度
			// arg7,释义字体大小
			// arg8,释义字体间距
			// arg9,释义字体颜色
			Object[] args = { getApplicationContext(), sdkId, sdkSecret,
					sdkSubId, deviceId, searchKey, contentMaxWidth, defineFontSize,
					defineSpacing, defineColor };
			if (searchTask != null) {
				searchTask.cancelTask();
				searchTask = null;
			}
			searchTask = new TaskRunner(1,
					args, this);
			searchTask.execute("");
		}
	}
	
	/**
	 * 功能：清除查词结果视图
	 */
	private void clearResultViews() {
		// 清除查询结果视图
		if (resultContainer != null) {
			// 清除词条内容布局
			View contentView = resultContainer
					.findViewWithTag("allenia_sdkb_search_result_content");
			if (contentView != null) {
				resultContainer.removeView(contentView);
			}
			// 清除推荐词典布局
			View recommendView = resultContainer
					.findViewWithTag("allenia_sdkb_search_result_recommend");
			if (recommendView != null) {
				resultContainer.removeView(recommendView);
			}
		}
	}
	
	/**
	 * 功能：开始安装词库操作
	 */
	final void startDictInstall() {
		// Leaves the download panel for the install wait view, which always re-chooses its side
		// (type 6). It installs from the archive name used by startBackgroundDownloadCiku into
		// dictDirPath. On success onTaskSuccess starts a search with firstUse set.
		LogUtil.logInfo(LOG_TAG, "开始安装词库");
		searchPanel.setVisibility(View.VISIBLE);
		downloadPanel.setVisibility(View.GONE);
		// 记录弹出框上下两个面板未显示加载数据前的高度值
		int topHeight = topPadding;
		int bottomHeight = bottomPadding + topHeight;
		requestWaitPanel.setVisibility(View.VISIBLE);
		resultContainer.setVisibility(View.GONE);
		// 显示查词关键字
		requestWaitKeyView.setText(searchKey);
		requestWaitKeyView.setVisibility(View.VISIBLE);
		requestWaitTipView.setText("正在加载词库，请稍候...");
		requestWaitTipView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams params = 
				(FrameLayout.LayoutParams)requestWaitPanel.getLayoutParams();
		params.height = requestWaitHeight;
		requestWaitPanel.setLayoutParams(params);
		layoutResultPanel(6, requestWaitHeight + bottomHeight);
		// 获取压缩包词库的位置
		String cikuSourceFile = FileUtil.getDownloadDir(
				getApplicationContext()) + "allenia_sdk_ciku";
		// 向任务线程传递参数：
		// arg0:词库文件安装位置
		// arg1:词库压缩包文件的位置
		Object[] args = {dictDirPath, cikuSourceFile};
		if (installTask != null) {
			installTask.cancelTask();
			installTask = null;
		}
		installTask = new TaskRunner(7, args, this);
		installTask.execute("");
	}
	
	/**
	 * 功能：开始初始化海词操作
	 */
	final void initAlleniaDict() {
		// Shows the tall first-use wait view and starts task 4. On success onTaskSuccess sets
		// firstUse and posts handler message 3 when there is a word to look up.
		LogUtil.logInfo(LOG_TAG, "开始初始化海词词典");
		requestWaitPanel.setVisibility(View.VISIBLE);
		resultContainer.setVisibility(View.GONE);
		// 提示词典初始化，请稍候
		requestWaitTipView.setText("首次使用\n正在初始化词典，请稍候...");
		requestWaitTipView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams params = 
				(FrameLayout.LayoutParams)requestWaitPanel.getLayoutParams();
		params.height = requestWaitHeight;
		layoutResultPanel(4, 0);
		// 向任务线程传递参数：
		// arg0,app上下文
		// arg1-arg4,认证参数
		// arg5,查词关键字
		Object[] args = { getApplicationContext(), sdkId, sdkSecret, sdkSubId,
				deviceId, searchKey };
		if (initTask != null) {
			initTask.cancelTask();
			initTask = null;
		}
		initTask = new TaskRunner(4,
				args, this);
		initTask.execute("");
	}
	
	/**
	 * 功能：查询推荐词典的个数
	 */
	final void queryRecommendCount() {
		// Runs only while results are shown and a word exists. Otherwise a late delayed message
		// would start a query with nothing to display it in.
		if (resultTitleBar.getVisibility() != View.VISIBLE) {
			return;
		}
		if (StringUtil.isEmpty(searchKey)) {
			return;
		}
		titleNumView.setVisibility(View.GONE);
		// 开始显示加载动画
		showLoading();
		// 停止原来的查询线程
		if (recommendTask != null) {
			recommendTask.cancelTask();
			recommendTask = null;
		}
		LogUtil.logInfo(LOG_TAG, "开始查询推荐词典的个数");
		// 向任务线程传递参数：
		// arg0,app上下文
		// arg1-arg4,认证参数
		// arg5,查词关键字
		Object[] args = { getApplicationContext(), sdkId, sdkSecret, sdkSubId,
				deviceId, searchKey };
		recommendTask = new TaskRunner(3,
				args, this);
		recommendTask.execute("");
	}
	
	/**
	 * 功能：查看更多词典，未安装海词时提示下载
	 */
	final void startCikuDownload() {
		// 判断是否安装了海词词典
		if (!PackageUtil.isPackageVersionAtLeast(this,
				"cn.soldedor.android.pro", "5.3.0")) {
			updateDownloadState(1);
		} else {
			new SdkGMoreDictionaryThread(this).start();
		}
	}
	
	/**
	 * 功能：后台下载本地词库
	 */
	final void startBackgroundDownloadCiku() {
		// Needs a download directory, a network connection and a URL, and otherwise returns (with
		// a toast when offline). The fixed file name matches what updateDownloadState and
		// startDictInstall look for, and the final true marks it as dictionary data rather than
		// the app.
		String dirPath = FileUtil.getDownloadDir(getApplicationContext());
		if (StringUtil.isEmpty(dirPath)) {
			return;
		}
		if (!NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					"无有效网络,请检查您的网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		// 下载地址
		String downloadUrl = ApiUrls.getDictDownloadUrl();
		if (StringUtil.isEmpty(downloadUrl)) {
			return;
		}
		dictManager.download(downloadUrl, dirPath, 
				"allenia_sdk_ciku", getPackageName(), true);
		Toast.makeText(getApplicationContext(), 
				"后台下载开启，完成后自动通知", 
				Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 功能：后台下载海词
	 */
	final void startBackgroundDownloadAllenia() {
		// Saves under buildDictFileName so updateDownloadState can find the file and offer
		// install, and loadSearchKeyword can delete it once the app is present.
		String dirPath = FileUtil.getDownloadDir(getApplicationContext());
		if (StringUtil.isEmpty(dirPath)) {
			return;
		}
		if (!NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					"无有效网络,请检查您的网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		// 下载地址
		String downloadUrl = ApiUrls.buildDownloadUrl(getApplicationContext(),
				sdkId, sdkSecret, deviceId, sdkSubId);
		if (StringUtil.isEmpty(downloadUrl)) {
			return;
		}
		String fileName = this.buildDictFileName();
		dictManager.download(downloadUrl, dirPath, 
				fileName, getPackageName(), false);
		Toast.makeText(getApplicationContext(), 
				"后台下载开启，完成后自动通知", 
				Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 功能：关闭查词面板
	 */
	final void closeSearchPanel() {
		// Tasks are cancelled before finishing so no callback touches views of a closing activity.
		// overridePendingTransition(0, 0) removes the exit animation.
		cancelAllTasks();
		finish();
		// 关闭现有Activity动画
		overridePendingTransition(0, 0);
	}
	
	/**
	 * 功能：取消所有任务
	 */
	private void cancelAllTasks() {
		// Each field is cleared after cancelling, so later null checks treat the task as gone.
		if (searchTask != null) {
			searchTask.cancelTask();
			searchTask = null;
		}
		if (soundTask != null) {
			soundTask.cancelTask();
			soundTask = null;
		}
		if (recommendTask != null) {
			recommendTask.cancelTask();
			recommendTask = null;
		}
		if (initTask != null) {
			initTask.cancelTask();
			initTask = null;
		}
		if (installTask != null) {
			installTask.cancelTask();
			installTask = null;
		}
	}
	
	/**
	 * 功能：根据当前参数创建词典安装包名称
	 * @return 文件名
	 */
	private String buildDictFileName() {
		// The same id, secret and version string always give the same name. A null sdkId or
		// sdkSecret is concatenated as "null" by Java string rules.
		return Md5Util.md5(sdkId + sdkSecret 
				+ "5.3.0")
				+ ".apk";
	}
	
	/**
	 * 加载动画
	 */
	public void showLoading() {
		// A failed lookup or a drawable that is not an AnimationDrawable is caught, leaving the
		// icon visible without animation.
		loadingIcon.setVisibility(View.VISIBLE);
		try {
			loadingAnimation = (AnimationDrawable) getApplicationContext()
					.getResources().getDrawable(loadingAnimationRes);
		} catch (Exception e) {
			loadingAnimation = null;
		}
		if (loadingAnimation != null) {
			loadingIcon.setBackgroundDrawable(loadingAnimation);
			loadingAnimation.start();
		}
	}
	
	/**
	 * 任务返回接口，用于获取异步任务线程返回的数据
	 * @param taskCode 任务代号
	 * @param result 返回的数据
	 */
	@Override
	public void onTaskSuccess(int taskCode, TaskResult result) {
		// Dispatches on task code. Each branch clears its task field first, so later cancels skip
		// a finished task.
		if (taskCode == 1) { // 本地查词
			firstUse = false;
			searchTask = null;
			// A finished local search does not render here; it posts handler message 1 after 100
			// ms instead.
			if (result.isFinished) {
				handler.sendEmptyMessageDelayed(1, 100L);
			} else {
				SearchResponse response = (SearchResponse) result.payload;
				this.showSearchResult(response, false);
			}
		} else if (taskCode == 8) { // 网络查词
			firstUse = false;
			searchTask = null;
			// 显示查词结果
			SearchResponse response = (SearchResponse) result.payload;
			showSearchResult(response, true);
		} else if (taskCode == 2) { // 在线发音
			// 重置正在显示发音的小喇叭
			this.resetSoundState(soundTask, false);
			soundTask = null;
			// 处理获取单词发音的音频文件
			if ("ok".equals(result.status)) {
				String filePath = (String)result.payload;
				// A returned path of "0" means the dictionary is not activated and only a toast is
				// shown. A real path goes to handler message 2 with the file path and the package
				// name from args[9].
				if ("0".equals(filePath)) {
					// 该词典未激活，发音提示
					Toast.makeText(getApplicationContext(),
							"该词典未激活,每天只能发音一次", Toast.LENGTH_LONG).show();
				} else {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("filePath", filePath);
					bundle.putString("packageName", (String)result.args[9]);
					msg.setData(bundle);
					msg.what = 2;
					handler.sendMessageDelayed(msg, 100L);
				}
			} else {
				Toast.makeText(getApplicationContext(), 
						"获取单词发音失败", Toast.LENGTH_LONG).show();
			}
		} else if (taskCode == 6) { // 按单词文本获取发音
			// 重置正在显示发音的小喇叭
			this.resetSoundState(soundTask, false);
			soundTask = null;
			// 处理获取单词发音的音频文件
			if ("ok".equals(result.status)) {
				String filePath = (String)result.payload;
				// 处理音频播放
				AudioPlayer.play(filePath, this);
			} else {
				Toast.makeText(getApplicationContext(), 
						"获取单词发音失败", Toast.LENGTH_LONG).show();
			}
		} else if (taskCode == 3) { // 查询推荐词典个数
			LogUtil.logInfo(LOG_TAG, "得到查询推荐词典的返回结果");
			recommendTask = null;
			// 隐藏加载动画
			hideLoading();
			// 处理推荐词典的个数
			if ("ok".equals(result.status)) {
				// 解析json
				JSONObject object = JsonUtil.parseObject((String) result.payload);
				// A negative count is clamped to 0 before being shown as "(n)".
				int count = JsonUtil.getInt(object, "count");
				if (count < 0) {
					count = 0;
				}
				LogUtil.logInfo(LOG_TAG, "推荐词典个数：" + count);
				this.recommendCount = count;
				titleNumView.setText("(" + count + ")");
				titleNumView.setVisibility(View.VISIBLE);
				// 获取推荐词典的label与define字段
				String label = JsonUtil.getString(object, "label");
				String define = JsonUtil.getString(object, "define");
				// Only a result with both label and define builds a single recommendation and
				// hides the not-found line. Otherwise the line says nothing was found.
				if (!StringUtil.isEmpty(label) && !StringUtil.isEmpty(define)) {
					// 重置词典是否存在的提示
					notFoundView.setVisibility(View.GONE);
					StringPair pair = new StringPair();
					pair.setFirst(label);
					pair.setSecond(define);
					List<StringPair> recommends = new ArrayList<StringPair>();
					// 显示查询到的推荐词条
					recommends.add(pair);
					showRecommendItems(recommends);
				} else {
					notFoundView.setText("未找到");
				}
			} else {
				LogUtil.logInfo(LOG_TAG, "没有查到推荐词典");
				notFoundView.setText("未找到");
			}
		} else if (taskCode == 4) { // 初始化海词词典
			// 任务执行清空标识
			this.initTask = null;
			if ("ok".equals(result.status)) {
				LogUtil.logInfo(LOG_TAG, "初始化海词词典成功");
				if (!StringUtil.isEmpty(searchKey)) {
					firstUse = true;
					// 发送查词请求
					handler.sendEmptyMessageDelayed(3, 100L);
				} else {
					requestWaitPanel.setVisibility(View.GONE);
				}
			} else {
				LogUtil.logInfo(LOG_TAG, "初始化海词词典失败");
				Toast.makeText(getApplicationContext(),
						"初始化海词词典失败", Toast.LENGTH_LONG).show();
				requestWaitPanel.setVisibility(View.GONE);
			}
		} else if (taskCode == 7) { // 安装词库
			// 任务执行清空标识
			this.installTask = null;
			if ("ok".equals(result.status)) {
				LogUtil.logInfo(LOG_TAG, "安装词库成功");
				if (!StringUtil.isEmpty(searchKey)) {
					firstUse = true;
					// 发送查词请求
					this.startSearchRequest(searchKey, true);
				} else {
					requestWaitPanel.setVisibility(View.GONE);
				}
			} else {
				LogUtil.logInfo(LOG_TAG, "安装词库失败");
				Toast.makeText(getApplicationContext(),
						"词库加载失败", Toast.LENGTH_LONG).show();
				requestWaitPanel.setVisibility(View.GONE);
				// A failed install removes whatever was written to dictDirPath.
				DictionaryLookup.deleteDictFiles(dictDirPath);
			}
		}
	}
	
	/**
	 * 隐藏加载动画
	 */
	public void hideLoading() {
		// The idle image replaces the animation background so a stopped icon shows its resting
		// frame the next time it is made visible.
		loadingIcon.setVisibility(View.GONE);
		// 重置闲置加载动画
		if (loadingIdleRes > 0) {
			loadingIcon.setBackgroundResource(loadingIdleRes);
		}
		if (loadingAnimation != null) {
			loadingAnimation.stop();
			loadingAnimation = null;
		}
	}
	
	/**
	 * 任务失败返回接口
	 * @param taskCode 任务代号
	 * @param result 线程用于返回的数据
	 */
	@Override
	public void onTaskFailure(int taskCode, TaskResult result) {
	}
	
	@Override
	public void onPlaybackStart(String filePath, boolean isSucceeded) {
		
	}
	
	@Override
	public void onPlaybackComplete(String filePath, boolean isSucceeded) {
		
	}
	
	@Override
	public void onPlaybackError(String filePath, boolean isSucceeded) {
		
	}
	
	/**
	 * 功能：分发出现的触摸事件，点击面板之外时关闭面板
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While initialisation or installation runs, or during first use, outside touches do not
		// close the panel. Touches are still passed on to super either way.
		if (initTask == null && installTask == null && !firstUse) {
			int y = (int)ev.getY();
			int x = (int)ev.getX();
			if (searchPanel.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
						searchPanel.getLayoutParams();
				int panelHeight = params.height;
				int panelWidth = params.width;
				int panelTop = params.topMargin;
				int panelLeft = params.leftMargin;
				// Touch y is shifted by the status bar height to match topMargin, which
				// layoutResultPanel measures within usableHeight.
				y -= statusBarHeight;
				// 屏幕横屏时，同时判断水平方向是否在面板之外
				if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					// In centred landscape mode leftMargin is not set, so the panel's left edge is
					// recomputed from the screen width. Portrait checks only y, because the panel
					// is centred across the width.
					if (centered) {
						panelLeft = (screenWidth - panelWidth) / 2;
					}
					if ((y < panelTop || y > (panelTop + panelHeight)
							|| x < panelLeft || x > (panelLeft + panelWidth))) {
						this.closeSearchPanel();
					}
				} else {
					if (y < panelTop || y > (panelTop + panelHeight)) {
						this.closeSearchPanel();
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 功能：屏幕旋转时关闭面板，界面不做变化
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The panel's geometry is computed once, so a rotation closes it rather than relayouting.
		// This callback only arrives for configuration changes the activity declares it handles.
		super.onConfigurationChanged(newConfig);
		LogUtil.logInfo(LOG_TAG, "onConfigurationChanged()");
		this.closeSearchPanel();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The volume keys control the music stream while the panel is open, the stream used for
		// pronunciation playback.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 加载布局，获取布局句柄
		int layout = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdke");
		LinearLayout rootView = (LinearLayout) getLayoutInflater().inflate(
				layout, null);
		// The view tree must exist before readIntentExtras, bindViews and loadSearchKeyword, which
		// run in that fixed order below.
		setContentView(rootView);
		// 读取Intent传递的参数
		this.readIntentExtras();
		// 查找控件并绑定数据
		this.bindViews(rootView);
		// 加载目标词
		this.loadSearchKeyword();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels any task still running so none reports back to a destroyed activity.
		cancelAllTasks();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, but it closes the panel only when no initialisation,
		// installation or first use is in progress. From the wait view the pending sound task is
		// cancelled and its icon reset first.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (initTask == null && installTask == null && !firstUse) {
				if (requestWaitPanel.getVisibility() == View.VISIBLE) {
					// 取消之前加载中的任务
					this.resetSoundState(soundTask, true);
					soundTask = null;
					this.closeSearchPanel();
				} else {
					this.closeSearchPanel();
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
