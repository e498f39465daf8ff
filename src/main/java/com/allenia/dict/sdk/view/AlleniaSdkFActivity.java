/*
 * Shows a floating dictionary panel for the word passed in the launching Intent, placed just above
 * or below the tapped word, or centred when the tap coordinates cannot be used. onCreate inflates
 * the layout, parseIntent reads the extras and derives every size from the screen's short edge,
 * bindViews caches the views by tag, and startSearch picks local dictionary files, a cached online
 * response or a fresh online lookup. Lookups, sound fetches, recommend counts, first-use
 * initialisation and dictionary installs run as TaskRunner jobs that report to onTaskSuccess,
 * which redraws through showSearchResult, showRecommend and layoutSearchPanel; follow-up steps are
 * posted as delayed messages to messageHandler. The panel's geometry lives in searchView's
 * LinearLayout.LayoutParams and in anchorMode, so later layout passes adjust the side chosen by
 * the first one. While an init or install task is running, or firstInit is set, neither an outside
 * tap nor the back key closes the activity.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
 * Popup dictionary panel placed next to a tapped word. Background tasks are told apart by type: 1
 * online search, 2 online sound, 3 recommend count, 4 Allenia init, 5 local search, 6 local sound, 7
 * dictionary install.
 */
public class AlleniaSdkFActivity extends Activity implements TaskCallback,
		PlaybackCallback {
	/** 日志输出前缀 */
	private static final String TAG = "AlleniaSdkFActivity";// 调试使用
	
	// 传入参数
	String sdkSecret = null;
	/**
	 * Together with sdkSecret these values come straight from the Intent and are passed unchanged
	 * into each online task's argument array, into RequestValuesFactory and into ApiUrls;
	 * buildApkFileName also hashes sdkId and sdkSecret.
	 */
	String sdkId = null;
	String sdkSubId = null;
	String deviceId = null;

	/**
	 * Also shown as the panel title; createResultItem hides a result's own key when it equals this
	 * value, so the headword is not printed twice.
	 */
	String searchKey = null; // 选中要查询的字符串
	private String relatedKeys = null; // 可能的相关查询的字符串

	/**
	 * Tap geometry in window pixels. clickUpY and clickDownY are the top and bottom of the tapped
	 * word, and the panel is placed against one of these edges; parseIntent switches to centred
	 * mode unless clickUpY < clickY < clickDownY and the points lie inside the usable area.
	 */
	private  int clickX = 0; // 点击区域的X坐标
	private  int clickY = 0; // 点击区域的Y坐标
	private  int clickUpY = 0; // 点击区域的上边缘Y坐标
	private  int clickDownY = 0; // 点击区域的下边缘Y坐标

	/**
	 * When true the window gets FLAG_FULLSCREEN and statusBarHeight stays 0; otherwise the status
	 * bar height is subtracted both from availableHeight and from touch Y in dispatchTouchEvent.
	 */
	private boolean fullscreen = true;

	// 屏幕尺寸参数
	private boolean centered = false; // 是否居中显示的标志

	//尺寸
	private int displayWidth = 0;
	private int displayHeight = 0;
	private int statusBarHeight = 0;
	private int availableHeight = 0; // 除状态栏外的可用高度

	/**
	 * Derived in parseIntent from the short screen edge: width is 14/16 of it, minimum height 3/5
	 * and maximum height 4/5. On a 720x1280 portrait screen this gives 630, 432 and 576 px.
	 */
	private int panelWidth = 0;// 搜索面板宽度
	private int minPanelHeight = 0;
	private int maxPanelHeight = 0;// 搜索面板最大高度

	/**
	 * Vertical pieces that layoutSearchPanel and lookupWord add together. parseIntent sets the
	 * dp-based ones in pixels and leaves basePadding, extraPadding, extraHeight and extraGap at 0,
	 * so for now those four add nothing to any sum.
	 */
	private int basePadding = 0;
	private int promptHeight = 0;// prompt高度
	private int firstInitHeight = 0;// 初始化高度
	private int topGap = 0;// 标题高度
	private int recommendGap = 0;// 推荐高度
	private int emptyResultHeight = 0;// 空结果高度
	private int contentGap = 0;// 结果中内容高度
	private int extraPadding = 0;
	private int dialogWidth = 0; // 对话框宽度
	private int bottomGap = 0; // 距离屏幕边缘的间距
	private int extraHeight = 0; // 额外高度
	private int extraGap = 0;// 释义的间距

	// 箭头场景值 1：表示从上面向下模式
	// 2：表示从下面开始向上模式
	// 3：表示从中间开始弹出
	private int anchorMode = 1;

	//参数
	private static int searchMaxWidth = 0;// 内容最大宽度
	/**
	 * These are static, so they are shared by every instance of the activity; parseIntent
	 * recomputes searchMaxWidth each time. All four are passed in the argument array of the online
	 * search task (type 1).
	 */
	private static int fontSize = 14;// 单词字号
	private static int lineSpacing = 6; // 行间距
	private static String textColor = "#404040";// 字体颜色

	/**
	 * Created fresh by each showLoadingAnimation call and stopped and cleared by
	 * hideLoadingAnimation.
	 */
	private AnimationDrawable loadingAnimation = null;// loading动画对象
	// 图片索引值
	private  int loadingAnimRes = 0;
	private  int reqIconRes = 0;
	private  int alreadyAddIconRes = 0;
	private  int notAddIconRes = 0;

	/**
	 * Each slot holds at most one running task of its kind. Starting a new task cancels the one in
	 * the slot, onTaskSuccess nulls the slot when its task reports, and cancelTasks clears all
	 * five when the activity closes or is destroyed.
	 */
	private TaskRunner searchTask = null; // 正常查词
	private TaskRunner countTask = null; // 获取推荐词典
	private TaskRunner initTask = null; // 初始化
	private TaskRunner soundTask = null; // 播放单词发音
	private TaskRunner installTask = null; // 安装词库

	/**
	 * Obtained from AlleniaDownloader.getInstance with the application context in parseIntent;
	 * showDictPrompt asks it whether a dictionary or installer download is already running.
	 */
	private AlleniaDownloader downloader = null; // 下载管理器

	/**
	 * All of the views below are found by tag in bindViews, so the inflated layout must contain
	 * every tag that method looks up.
	 */
	private View searchView;// 主容器
	private View searchToolView;// 搜索框
	private LinearLayout resultLayout;// 结果容器
	private AlleniaTextView tipView;// 提示
	private View resultTitleView;//结果标题容器
	private TextView titleKeyView;  // 标题中key
	private ImageView titleIconView;// 标题中图标
	private TextView titleTextView; // 标题中的tip
	private TextView titleNumView; // 标题中词典数
	private ImageView titleReqView;// 标题中请求图标
	private TextView notFoundView;// 标题中未找到提示
	
	View requestWaitView;// 正在初始化容器
	private TextView requestKeyView; // 初始化KEY
	private ProgressBar requestProgress; // 初始化进度条
	private TextView requestTipView; // 初始化提示

	private View downloadView;// 弹出框容器
	private LinearLayout downloadDialog;// 弹出框
	private TextView downloadTextView; // 弹出tip
	private TextView cancelButton;// 取消按钮
	/**
	 * showDictPrompt stores on this button the file to install (null when nothing has been
	 * downloaded yet) and whether that file is the local dictionary archive or the app installer.
	 */
	AlleniaTextView downloadButton;// 下载按钮
	
	// 查词请求完成后并词典数大于0时，设置可点击的推荐词典个数
	int recommendCount = 0;

	/**
	 * Loaded once in parseIntent and used only for the bracketed pron line in result items; when
	 * it is null, the line keeps its default font.
	 */
	private Typeface typeface = null; // 默认字体对象
	// 首次初始化标志
	private boolean firstInit = false;

	/**
	 * Set from the screen's aspect ratio in parseIntent. In mode 2 (width greater than height) the
	 * panel is moved horizontally towards the tap; in mode 1 the parent centres it and leftMargin
	 * stays 0.
	 */
	private int layoutMode = 2; // 2表示横屏，1表示竖屏

	/** 事件监听器对象 */
	private View.OnClickListener clickListener = new SdkFClickListener(this);
	/**
	 * Receives what-codes 0 to 4, posted with delays of 100 or 200 ms by this class; only what 2
	 * carries data, a Bundle holding filePath and packageName.
	 */
	private Handler messageHandler = new SdkFHandler(this);
	
	/**
	 * Directory of the installed local dictionary files, taken from FileUtil.getLocalDictPath. It
	 * is different from FileUtil.getDictBasePath, which is where the downloaded archive and the
	 * installer are kept.
	 */
	private String basePath;//本地词典路径

	/**
	 * 计算某个View的高度，该View不要求固定宽度<br/>
	 * 请在ui线程中调用
	 * 
	 * @param view
	 *            计算的view
	 * @return 返回该view的布局需要的高度<br/>
	 *         输出参数1：view的高度
	 */
	private int measureHeight(View view) {
		// A null view counts as height 0, so callers can add the result without a check.
		if (view == null) {
			return 0;
		}
		// Both measure specs are AT_MOST, so the view wraps its content but is capped at
		// panelWidth by maxPanelHeight. layoutSearchPanel then adds gaps to the result and clamps
		// the total again.
		view.measure(View.MeasureSpec.makeMeasureSpec(panelWidth,
				View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(
				maxPanelHeight, View.MeasureSpec.AT_MOST));
		return view.getMeasuredHeight();
	}

	/**
	 * 创建分割线View<br/>
	 * 
	 * @param width
	 *            View的宽度
	 * @param height
	 *            View的高度
	 * @param color
	 *            View的颜色
	 * @return 返回分割View
	 */
	private View createDivider(int width, int height, String color) {
		// Used for the 1 px separators between items, with MATCH_PARENT width.
		LinearLayout view = new LinearLayout(this);
		view.setLayoutParams(new LayoutParams(width, height));
		view.setBackgroundColor(Color.parseColor(color));
		return view;
	}

	/**
	 * 创建推荐词典的item
	 * 
	 * @param pair
	 *            推荐词典的标签和解释<br/>
	 *            输入参数1：推荐词典的标签和解释
	 * @return 返回推荐词典item
	 */
	private View createRecommendItem(StringPair pair, int itemId) {
		// A missing pair or layout id returns null, and createRecommendView skips any null item.
		if (pair == null) {
			return null;
		}
		if(itemId <= 0){
			return null;
		}
		// The item is inflated from the application context and is not attached to a parent; the
		// caller adds it to the list container.
		RelativeLayout view = (RelativeLayout) View.inflate(
				getApplicationContext(), itemId, null);
		if (view == null) {
			return null;
		}
		// The item layout must contain the arrow, label and define tags, because each lookup
		// result is used without a null check.
		ImageView imageView = (ImageView) view
				.findViewWithTag("allenia_sdkb_search_result_recommend_arrow");
		imageView.setImageResource(ResourceUtil.getResourceId(getApplication(),
				"drawable", "allenia_pop_arrow"));

		TextView labelView = (TextView) view
				.findViewWithTag("allenia_sdkb_search_result_recommend_label");
		labelView.setText("推荐词典："+pair.getFirst());
		TextView defineView = (TextView) view
				.findViewWithTag("allenia_sdkb_search_result_recommend_define");
		
		// The prefix "释义： " is three characters long, so the span 0..3 greys the prefix and the
		// span 3..end colours the definition. Any change to the prefix text needs the same change
		// to both span bounds.
		String text = "释义： "+pair.getSecond();		
	    SpannableString spString=new SpannableString(text);  
	    spString.setSpan(  
	            new ForegroundColorSpan(Color.parseColor("#999999")),//字体颜色设置成灰色   
	            0,3,  
	            Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
	    spString.setSpan(  
	            new ForegroundColorSpan(Color.parseColor("#404040")),//字体颜色设置成深灰色   
	            3,text.length(),  
	            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		defineView.setText(spString);

		// Clicks on the whole row go to the shared clickListener.
		view.setOnClickListener(clickListener);

		return view;
	}

	/**
	 * 创建搜索结果内容item
	 * 
	 * @param detail
	 *            待创建的detail
	 * @return 返回结果
	 */
	private View createResultItem(SearchDetail detail, int itemId) {
		// Returns null for a null detail or a layout id of 0 or less; createContentView leaves
		// such entries out.
		if (detail == null) {
			return null;
		}
		if(itemId <= 0){
			return null;
		}
		AlleniaRelativeLayout view = (AlleniaRelativeLayout) View.inflate(
				getApplicationContext(), itemId, null);
		if (view == null) {
			return null;
		}

		// 获取词典相关数据
		String uwid = detail.getUwid();
		// Note how the fields are used: getDictName fills the bracketed pron line and getPhonetic
		// fills the grey label line.
		String key = detail.getKey();// 结果key
		String title = detail.getTitle();
		String pron = detail.getDictName();
		String label = detail.getPhonetic();
		String packageName = detail.getPackageName();
		List<String> recommends = detail.getRecommends();

		ImageView imageView = (ImageView) view
				.findViewWithTag("allenia_sdkb_search_result_content_arrow");
		imageView.setImageResource(ResourceUtil.getResourceId(getApplication(),
				"drawable", "allenia_pop_arrow"));

		TextView labelView = (TextView) view
				.findViewWithTag("allenia_sdkb_search_result_content_label");
		labelView.setTextColor(Color.parseColor("#999999"));
		// The label appears with a " :" suffix, and only when it is not empty.
		if (!StringUtil.isEmpty(label)) {
			labelView.setText(label + " :");
			labelView.setVisibility(View.VISIBLE);
		} else {
			labelView.setVisibility(View.GONE);
		}

		TextView wordView = (TextView) view
				.findViewWithTag("allenia_sdkb_search_result_content_key"); 
		wordView.setTextColor(Color.parseColor("#404040"));
		// The key row is hidden when the key is null or is the same as searchKey, which is already
		// shown in the title.
		if (key != null && !key.equals(searchKey)) {
			wordView.setText(key);
			wordView.setVisibility(View.VISIBLE);
		} else {
			wordView.setVisibility(View.GONE);
		}

		TextView pronView = (TextView) view
				.findViewWithTag("allenia_sdkb_search_result_content_pron");
		pronView.setTextColor(Color.parseColor("#404040"));
		// The pron text is wrapped in brackets, e.g. "abc" becomes "[abc]", and uses the loaded
		// typeface when there is one.
		if (!StringUtil.isEmpty(pron)) {
			pronView.setVisibility(View.VISIBLE);
			pronView.setText("[" + pron + "]");
			if (typeface != null) {
				pronView.setTypeface(typeface);
			}
		} else {
			pronView.setVisibility(View.GONE);
		}
		// 设置发音图标
		AlleniaLinearLayout soundLayout = (AlleniaLinearLayout) view
				.findViewWithTag("allenia_sdkb_search_result_content_sound");
		// The sound button needs the same four non-empty fields that playSound's online branch
		// checks. The detail is stored on the layout so that the click path can pass it to
		// playSound.
		if (!StringUtil.isEmpty(uwid) && !StringUtil.isEmpty(key)
				&& !StringUtil.isEmpty(title)
				&& !StringUtil.isEmpty(packageName)) {
			soundLayout.setVisibility(View.VISIBLE);
			soundLayout.setOnClickListener(clickListener);
			soundLayout.detail = detail;
		} else {
			soundLayout.setVisibility(View.GONE);
		}
		// 设置收藏图标
		AlleniaImageView starLayout = (AlleniaImageView) view
				.findViewWithTag("allenia_sdkb_search_result_content_scb");
		// The star is shown only when uwid and packageName are present and isAllowSound is false.
		// It stays clickable only while the word is not yet installed; once installed it shows the
		// already-added icon and has no listener.
		if (!StringUtil.isEmpty(uwid) && !StringUtil.isEmpty(packageName)
				&& !detail.isAllowSound()) {
			starLayout.setVisibility(View.VISIBLE);
			starLayout.detail = detail;
			if (detail.isInstalled()) {
				starLayout.setOnClickListener(null);
				if(alreadyAddIconRes > 0){
					starLayout.setImageResource(alreadyAddIconRes);
				}
			} else {
				if(notAddIconRes > 0){
					starLayout.setImageResource(notAddIconRes);
				}
				starLayout.setOnClickListener(clickListener);
			}
		} else {
			starLayout.setVisibility(View.GONE);
		}
		//是否显示发音、收藏布局
		View layout = view
				.findViewWithTag("allenia_sdkb_search_result_content_pronsound");
		// The pron, sound and star row collapses when none of its three parts is visible;
		// otherwise the row itself becomes clickable.
		if (pronView.getVisibility() != View.VISIBLE && soundLayout.getVisibility() != View.VISIBLE
				&& starLayout.getVisibility() != View.VISIBLE) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			layout.setOnClickListener(clickListener);
		}

		// 设置释义文本布局
		AlleniaTextView textDefView = (AlleniaTextView) view
				.findViewWithTag("allenia_sdkb_search_result_content_textDef");
		textDefView.setTextColor(Color.parseColor("#404040"));
		// 设置释义图片布局
		AlleniaImageView imageDefView = (AlleniaImageView) view
				.findViewWithTag("allenia_sdkb_search_result_content_imageDef");
		
		// padding stays 0 unless that row has collapsed. In that case 10 dp of top padding keeps
		// the definition clear of the title, and the same value is added to the image height
		// further down.
		int padding = 0;

		if (layout.getVisibility() != View.VISIBLE) {
			padding = StringUtil.dpToPx(getApplicationContext(), 10);
			textDefView.setPadding(0, padding, 0, 0);
			imageDefView.setPadding(0, padding, 0, 0);
		}
		
		// Both definition views start hidden, and at most one of them is then shown, chosen by the
		// priority order below.
		textDefView.setVisibility(View.GONE);
		imageDefView.setVisibility(View.GONE);
		
		// 布局之间的显示优先级为：联网查询、文本释义、图像释义
		if (detail.isBuiltin()) { // 联网查询
			String define = "联网查询";			
		    
		    SpannableString spString=new SpannableString(define);  
		    spString.setSpan(  
		            new ForegroundColorSpan(Color.parseColor("#404040")),//字体颜色设置成深灰色   
		            0,4,  
		            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		    spString.setSpan(  
		            new UnderlineSpan(),//下划线   
		            0,4,   
		             Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
		    
			textDefView.setVisibility(View.VISIBLE);
			textDefView.setText(spString);
		} else if (!StringUtil.isEmpty(recommends)) { // 文本释义
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < recommends.size(); i++) {
				sb.append(recommends.get(i));
				if (i < recommends.size() - 1) {
					sb.append("<br>");
				}
			}
			textDefView.setText(Html.fromHtml(sb.toString()));
			textDefView.setVisibility(View.VISIBLE);
		} else if (!StringUtil.isEmpty(detail.getSummary())) { // 图片释义
			Bitmap bitmap = Base64BitmapDecoder.decodeBase64Bitmap(detail.getSummary());
			if (bitmap != null) {
				LayoutParams params = (LayoutParams) imageDefView
						.getLayoutParams();
				params.height = padding + bitmap.getHeight()
						+ StringUtil.dpToPx(getApplicationContext(), 6);
				imageDefView.setLayoutParams(params);
				imageDefView.setImageBitmap(bitmap);
				imageDefView.setVisibility(View.VISIBLE);
			}
		}
			
		// 设置监听
		view.detail = detail;
		view.setOnClickListener(clickListener);
		return view;
	}

	/**
	 * 创建搜索单词的解释列表<br/>
	 * 
	 * @param details
	 *            搜索结果列表<br/>
	 *            输入参数1：搜索结果
	 * @return 返回搜索内容列表View，失败返回null
	 */
	private View createContentView(List<SearchDetail> details) {
		// 参数检测
		if (StringUtil.isEmpty(details)) {
			return null;
		}
		// 创建容器及其内容view
		int layoutId = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdkb_search_result_content");
		if (layoutId <= 0) {
			return null;
		}
		LinearLayout parent = (LinearLayout) View.inflate(
				getApplicationContext(), layoutId, null); // 获取布局容器对象
		if (parent == null) {
			return null;
		}
		// Each detail becomes a row from the item layout, and a divider is added after every row
		// except the one at the last index.
		int itemId = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdkb_search_result_content_item");
		for (int i = 0; i < details.size(); i++) {
			// 调用createResultItem()方法创建Item
			View itemView = createResultItem(details.get(i), itemId);
			if (itemView != null) {
				// 将Item添加入容器view中
				parent.addView(itemView);
				if (i < details.size() - 1) { // 每行item间加入一条分割线
					parent.addView(createDivider(LayoutParams.MATCH_PARENT, 1,
							"#e7e7e7"));
				}
			}
		}
		// Returns null when no row was added, and showSearchResult treats that as an empty result.
		return parent.getChildCount() > 0 ? parent : null;
	}

	/**
	 * 创建推荐词典列表<br/>
	 * 
	 * @param pairs
	 *            推荐词典的标签和解释<br/>
	 *            输入参数1：推荐词典的标签和解释
	 * @return 返回推荐词典列表View
	 */
	private View createRecommendView(List<StringPair> pairs, boolean haveDivider) {
		// pairs must not be null, because it is iterated without a check; onTaskSuccess always
		// passes a one-element list.
		int layoutId = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdkb_search_result_recommend");
		if (layoutId <= 0) {
			return null;
		}
		LinearLayout parent = (LinearLayout) View.inflate(
				getApplicationContext(), layoutId, null);
		if (parent == null) {
			return null;
		}

		int itemId = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdkb_search_result_recommend_item");
		for (int i = 0; i < pairs.size(); i++) {
			View itemView = createRecommendItem(pairs.get(i), itemId);
			if (itemView != null) {
				parent.addView(itemView);
				if (i < pairs.size() - 1) { // 每行item间加入一条分隔符
					parent.addView(createDivider(LayoutParams.MATCH_PARENT, 1,
							"#e7e7e7"));
				}
			}
		}
		// With haveDivider set, a divider is inserted at index 0 to separate this list from the
		// result list above it; showRecommend passes true only when a result list is present. A
		// list with no items returns null.
		if (parent.getChildCount() > 0) {
			if (haveDivider) {
				parent.addView(
						createDivider(LayoutParams.MATCH_PARENT, 1, "#e7e7e7"),
						0);// 正常释义后加入一条分隔符
			}
		} else {
			parent = null;
		}
		return parent;
	}

	/**
	 * 显示弹出词典对话框<br/>
	 * 
	 * @param type
	 *            显示提示的类型<br/>
	 *            输入参数1：0表示下载本地词库提示；其他值表示下载海词词典提示
	 */
	private void showDictPrompt(int type) {
		// Type 0 is the local dictionary prompt; types 1, 2, 3 and any other value only change the
		// text of the app download prompt.
		if (type == 0) {
			// If the dictionary is already downloading, the panel and the dialog are both hidden,
			// what 4 is posted after 100 ms and a toast is shown instead of the dialog.
			if (downloader != null && downloader.isCiku()) {
				searchView.setVisibility(View.GONE);
				downloadView.setVisibility(View.GONE);
				messageHandler.sendEmptyMessageDelayed(4, 100);
				Toast.makeText(getApplicationContext(), "词库已在后台下载，稍候即可使用",
						Toast.LENGTH_LONG).show();
			} else {
				downloadTextView.setText("开启词典功能，请下载本地词库（约6M）");
				String filePath = FileUtil
						.getDictBasePath(getApplicationContext())
						+ "allenia_sdk_ciku";
				
				// The button reads "安装" (install) when the dictionary files are already present or
				// the downloaded archive exists; otherwise it reads "下载" (download) and
				// downloadFile is set to null.
				boolean dictExist = DictionaryLookup.checkDictFiles(basePath);// 是否存在
				if (dictExist || FileUtil.fileExists(filePath)) {
					downloadButton.setText("安装");
				}else{
					downloadButton.setText("下载");
					filePath = null;
				}
				downloadButton.downloadFile = filePath;
				downloadButton.isCiku = true;
				searchView.setVisibility(View.GONE);
				downloadView.setVisibility(View.VISIBLE);
			}
		} else {
			// While the installer download is running, only a toast is shown and the panel stays
			// as it is.
			if (downloader != null && downloader.isDownloading()) {
				Toast.makeText(getApplicationContext(), "海词词典已在后台下载，稍候即可使用",
						Toast.LENGTH_LONG).show();
			} else {
				if (type == 1) {
					downloadTextView.setText("参考更多好词典，请下载安装海词（约16M）");
				} else if (type == 2) {
					downloadTextView.setText("查看详细讲解，请下载安装海词（约16M）");
				} else if (type == 3) {
					downloadTextView.setText("联网查询，请下载安装海词（约16M）");
				} else {
					downloadTextView.setText("开启词典功能，请下载安装海词（约16M）");
				}
				// The installer name comes from buildApkFileName, so it matches the file
				// startDownloadWithParams saved; getDownloadedFile returns null when that file is
				// absent, and the button then offers a download.
				String fileName = buildApkFileName();
				String filePath = FileUtil.getDownloadedFile(
						getApplicationContext(), fileName);
				if (filePath != null) {
					downloadButton.setText("安装");
				}else{
					downloadButton.setText("下载");
				}
				downloadButton.downloadFile = filePath;
				downloadButton.isCiku = false;
				searchView.setVisibility(View.GONE);
				downloadView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 播放缩放动画<br/>
	 * 注意，直接操作ui
	 * 
	 * @param pivotX
	 *            动画缩放中心X坐标<br/>
	 *            输入参数1：动画缩放中心X坐标
	 * @param pivotY
	 *            动画缩放中心Y坐标<br/>
	 *            输入参数2：动画缩放中心Y坐标
	 */
	private void playScaleAnimation(int pivotX, float pivotY) {
		// Scales from 0 to 1 over 50 ms around a pivot given in searchView's own pixels. A pivot Y
		// of 0 grows the panel downward from its top edge, and a pivot Y of lp.height grows it
		// upward from its bottom edge.
		ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				pivotX, pivotY);
		scaleAnim.setDuration(50);
		searchView.startAnimation(scaleAnim);
	}

	/**
	 * 搜索框布局算法<br/>
	 * 
	 * @param type
	 *            设置的类型<br/>
	 *            输入参数1：场景类型<br/>
	 *            1代表初始化状态<br/>
	 *            2代表查词完成，有结果<br/>
	 *            3代表查词中<br/>
	 *            4代表首次查词，初始化提示<br/>
	 *            5代表联网查词，出现额外推荐词典布局<br/>
	 *            6代表安装词库，初始化提示
	 * @param height
	 *            改变布局时计算布局的高度<br/>
	 *            输入参数2：计算布局的高度（不计额外高度）
	 */
	private void layoutSearchPanel(int type, int height) {
		// Type 1: the height is a fixed sum of gaps; the height argument is ignored.
		if (type == 1) { // 初始化
			int tipHeight = basePadding + contentGap + topGap + extraHeight;
			LayoutParams lp = (LayoutParams) searchView.getLayoutParams();
			lp.height = tipHeight;

			// Centred panels are placed in the middle of the full display height.
			if (centered) {
				lp.topMargin = (displayHeight - lp.height) / 2;
			} else {
				// Sides are tried in this order: below at full height, above at full height, below
				// shrunk to spaceBottom if that is at least minPanelHeight, above shrunk to
				// spaceTop, and finally centred in availableHeight with no animation. Example:
				// clickUpY 860, clickDownY 900, bottomGap 20, availableHeight 1200, tipHeight 300
				// gives spaceBottom 280, which is too small, and spaceTop 840, so the top margin
				// is 860 - 300 = 560.
				int spaceBottom = availableHeight - clickDownY - bottomGap;
				int spaceTop = clickUpY - bottomGap;

				int boxScale = 0;
				int animType = 3;// 1表示向上，2表示向下，3表示向外
				if (spaceBottom >= tipHeight) {
					boxScale = clickDownY;
					animType = 2;
				} else if (spaceTop >= tipHeight) {
					boxScale = clickUpY - tipHeight;
					animType = 1;
				} else if (spaceBottom >= minPanelHeight) {
					boxScale = clickDownY;
					animType = 2;
					tipHeight = spaceBottom;
				} else if (spaceTop >= minPanelHeight) {
					boxScale = bottomGap;
					animType = 1;
					tipHeight = spaceTop;
				} else {
					boxScale = (availableHeight - tipHeight) / 2;
				}
				lp.topMargin = boxScale;
				lp.height = tipHeight;

				// 设置搜索面板的X坐标
				int initLeft;
				// Reads lp.width, so startSearch must already have set it to panelWidth. initLeft
				// ends up as the tap's offset from the panel's left edge and is then used as the
				// animation pivot. Example: displayWidth 1280, width 630, clickX 1100, bottomGap
				// 20 gives initLeft 1080 and spaceRight 160, so initLeft becomes 630 - 160 = 470
				// and leftMargin 630. The right edge then sits at 1260, bottomGap from the screen
				// edge.
				if (layoutMode == 2) {
					initLeft = clickX - bottomGap;
					int spaceRight = displayWidth - clickX - bottomGap;
					if (spaceRight >= lp.width) {
						if (initLeft >= lp.width / 2) {
							initLeft = lp.width / 2;
						}
					} else if (initLeft >= lp.width) {
						if (spaceRight >= lp.width) {
							initLeft = lp.width / 2;
						} else {
							initLeft = lp.width - spaceRight;
						}
					} else {
						initLeft = lp.width / 2;
					}
					lp.leftMargin = clickX - initLeft;
				} else {
					lp.leftMargin = 0;
					initLeft = clickX - (displayWidth - lp.width) / 2;
				}

				// animType 3 (the centred fallback) plays no animation.
				if (animType == 1) {
					playScaleAnimation(initLeft, lp.height);
				} else if (animType == 2) {
					playScaleAnimation(initLeft, 0);
				}

			}
		} else if (type == 2) { // 出现结果类型
			// Type 2: result height plus the gaps, capped at maxPanelHeight.
			int wrapHeight = basePadding + contentGap + recommendGap + height
					+ extraHeight;
			if (wrapHeight > maxPanelHeight) {
				wrapHeight = maxPanelHeight;
			}
			LayoutParams lp = (LayoutParams) searchView.getLayoutParams();
			if (centered) {
				lp.height = wrapHeight;
				lp.topMargin = (displayHeight - lp.height) / 2;
			} else {
				// 第一种情况：初始化
				if (lp.topMargin == 0) {

					// A topMargin of 0 is read as "not placed yet", so this branch chooses a side
					// afresh with the same order as type 1 and records the choice in anchorMode: 2
					// below, 1 above, 3 centred.
					int spaceBottom = availableHeight - clickDownY - bottomGap;
					int spaceTop = clickUpY - bottomGap;
					int boxScale = 0;
					int animType = 0;// 1表示向上，2表示向下，其他表示向外
					if (spaceBottom >= wrapHeight) {
						boxScale = clickDownY;
						anchorMode = 2;
						animType = 2;
					} else if (spaceTop >= wrapHeight) {
						boxScale = clickUpY - wrapHeight;
						anchorMode = 1;
						animType = 1;
					} else if (spaceBottom >= minPanelHeight) {
						boxScale = clickDownY;
						anchorMode = 2;
						animType = 2;
						wrapHeight = spaceBottom;
					} else if (spaceTop >= minPanelHeight) {
						boxScale = bottomGap;
						anchorMode = 1;
						animType = 1;
						wrapHeight = spaceTop;
					} else {
						boxScale = (availableHeight - wrapHeight) / 2;
						anchorMode = 3;
					}

					lp.topMargin = boxScale;
					lp.height = wrapHeight;

					// 设置搜索面板的X坐标
					int initLeft;
					if (layoutMode == 2) {
						initLeft = clickX - bottomGap;
						int spaceRight = displayWidth - clickX - bottomGap;
						if (spaceRight >= lp.width) {
							if (initLeft >= lp.width / 2) {
								initLeft = lp.width / 2;
							}
						} else if (initLeft >= lp.width) {
							if (spaceRight >= lp.width) {
								initLeft = lp.width / 2;
							} else {
								initLeft = lp.width - spaceRight;
							}
						} else {
							initLeft = lp.width / 2;
						}
						int leftMargin = clickX - initLeft;
						lp.leftMargin = leftMargin;
					} else {
						lp.leftMargin = 0;
						initLeft = clickX - (displayWidth - lp.width) / 2;
					}

					if (animType == 1) {
						playScaleAnimation(initLeft, lp.height);
					} else if (animType == 2) {
						playScaleAnimation(initLeft, 0);
					}
					// 第二种情况：查询中
				} else {

					// The panel was already placed, so it keeps its side. Mode 2 keeps the top
					// edge and shrinks to spaceBottom if needed; mode 1 moves the top edge so the
					// bottom stays on clickUpY, shrinking to spaceTop with the top at bottomGap;
					// mode 3 is centred again.
					int spaceBottom = availableHeight - clickDownY - bottomGap;
					int spaceTop = clickUpY - bottomGap;

					// 参照箭头场景计算高度
					if (anchorMode == 2) {
						if (spaceBottom < wrapHeight) {
							wrapHeight = spaceBottom;
						}
					} else if (anchorMode == 1) {
						if (spaceTop >= wrapHeight) {
							lp.topMargin = clickUpY - wrapHeight;
						} else {
							lp.topMargin = clickUpY - spaceTop;
							wrapHeight = spaceTop;
						}
					} else if (anchorMode == 3) {
						lp.topMargin = (availableHeight - wrapHeight) / 2;
					}
					lp.height = wrapHeight;
				}
			}
		} else if (type == 3) { // 查词中
			// Type 3 (waiting view): the height argument already includes the gaps, and a cap is
			// applied only in centred mode.
			int tipHeight = height + extraHeight;
			LayoutParams lp = (LayoutParams) searchView.getLayoutParams();
			lp.height = tipHeight;

			if (centered) {
				if (tipHeight > maxPanelHeight) {
					lp.height = maxPanelHeight;
				}
				lp.topMargin = (displayHeight - lp.height) / 2;
			} else {
				// 第一种情况：初始化
				if (lp.topMargin == 0) {

					int spaceBottom = availableHeight - clickDownY - bottomGap;
					int spaceTop = clickUpY - bottomGap;
					int boxScale = 0;
					int animType = 3;// 1表示向上，2表示向下，3表示向外
					// 判断位置时至少按最小高度计算
					int needHeight = tipHeight;
					// A side is chosen only if it could hold at least minPanelHeight, even though
					// the panel is drawn at tipHeight. Example: tipHeight 300, minPanelHeight 432
					// and spaceBottom 350 reject the lower side. There is no shrinking fallback
					// here; the last resort is centring.
					if (needHeight < minPanelHeight) {
						needHeight = minPanelHeight;
					}
					if (spaceBottom >= needHeight) {
						boxScale = clickDownY;
						anchorMode = 2;
						animType = 2;
					} else if (spaceTop >= needHeight) {
						boxScale = clickUpY - tipHeight;
						anchorMode = 1;
						animType = 1;
					} else {
						boxScale = (availableHeight - tipHeight) / 2;
						anchorMode = 3;
					}

					lp.topMargin = boxScale;
					lp.height = tipHeight;

					// 设置搜索面板的X坐标
					int initLeft;
					if (layoutMode == 2) {
						initLeft = clickX - bottomGap;
						int spaceRight = displayWidth - clickX - bottomGap;
						if (spaceRight >= lp.width) {
							if (initLeft >= lp.width / 2) {
								initLeft = lp.width / 2;
							}
						} else if (initLeft >= lp.width) {
							if (spaceRight >= lp.width) {
								initLeft = lp.width / 2;
							} else {
								initLeft = lp.width - spaceRight;
							}
						} else {
							initLeft = lp.width / 2;
						}
						int leftMargin = clickX - initLeft;
						lp.leftMargin = leftMargin;
					} else {
						lp.leftMargin = 0;
						initLeft = clickX - (displayWidth - lp.width) / 2;
					}

					if (animType == 1) {
						playScaleAnimation(initLeft, lp.height);
					} else if (animType == 2) {
						playScaleAnimation(initLeft, 0);
					}
					// 第二种情况：查询中
				} else {
				
					// 判断重新计算高度的场景
					if (anchorMode == 2) {

					} else if (anchorMode == 1) {
						
						// An upward panel moves its top edge so that its bottom stays on clickUpY;
						// a downward panel (mode 2) keeps its top and simply takes the new height
						// set above.
						lp.topMargin = clickUpY - tipHeight;
					} else if (anchorMode == 3) {
						// A centred panel is centred again for the new height.
						lp.topMargin = (availableHeight - tipHeight) / 2;
					}
				}
			}
		} else if (type == 4) { // 初始化包结束，开始进行海词初始化提示
			// Type 4: the height comes from firstInitHeight and the argument is unused. The panel
			// is not placed afresh; it reuses the anchorMode from an earlier layout pass.
			int tipHeight = basePadding + contentGap + firstInitHeight;
			tipHeight += extraHeight;
			LayoutParams lp = (LayoutParams) searchView.getLayoutParams();
			lp.height = tipHeight;

			if (centered) {// 根据情况进行判断高度

				if (tipHeight > maxPanelHeight) {
					lp.height = maxPanelHeight;
				}
				lp.topMargin = (displayHeight - lp.height) / 2;
			} else {

				// 判断重新计算高度的场景
				if (anchorMode == 2) {

				} else if (anchorMode == 1) {
					// The height is not clamped here; the top edge moves so the bottom stays on
					// clickUpY.
					lp.topMargin = clickUpY - tipHeight;
				} else if (anchorMode == 3) {
					lp.topMargin = (availableHeight - tipHeight) / 2;
				}
			}
		} else if (type == 5) { // 出现推荐词典布局，尺寸在原来基础上继续扩充
			// Type 5 grows the current height by the argument. In centred mode it is capped at
			// maxPanelHeight; otherwise the limit is the space on the anchored side.
			LayoutParams lp = (LayoutParams) searchView.getLayoutParams();
			int wrapHeight = lp.height + height;
			if (centered) {
				if (wrapHeight > maxPanelHeight) {
					lp.height = maxPanelHeight;
				} else {
					lp.height = wrapHeight;
				}
				lp.topMargin = (displayHeight - lp.height) / 2;
			} else {
				// The same side rules as type 2's second case: below keeps its top, above keeps
				// its bottom on clickUpY, centred is centred again.
				int spaceBottom = availableHeight - clickDownY - bottomGap;
				int spaceTop = clickUpY - bottomGap;
				// 重新取箭头场景的值
				if (anchorMode == 2) {
					if (spaceBottom < wrapHeight) {
						wrapHeight = spaceBottom;
					}
				} else if (anchorMode == 1) {
					if (spaceTop >= wrapHeight) {
						lp.topMargin = clickUpY - wrapHeight;
					} else {
						lp.topMargin = clickUpY - spaceTop;
						wrapHeight = spaceTop;
					}
				} else if (anchorMode == 3) {
					lp.topMargin = (availableHeight - wrapHeight) / 2;
				}
				lp.height = wrapHeight;
			}
		} else if (type == 6) { // 安装过程中
			// Type 6 always places the panel afresh, with no topMargin test, using the type 3 rule
			// that a side must fit minPanelHeight; extraHeight is not added.
			LayoutParams lp = (LayoutParams) searchView.getLayoutParams();
			int tipHeight = height;
			lp.height = tipHeight;

			if (centered) {
				if (tipHeight > maxPanelHeight) {
					lp.height = maxPanelHeight;
				}
				lp.topMargin = (displayHeight - lp.height) / 2;
			} else {
				int spaceBottom = availableHeight - clickDownY - bottomGap;
				int spaceTop = clickUpY - bottomGap;
				int boxScale = 0;
				int animType = 3;// 1表示向上，2表示向下，3表示向外
				// 判断位置时至少按最小高度计算
				int needHeight = tipHeight;
				if (needHeight < minPanelHeight) {
					needHeight = minPanelHeight;
				}
				if (spaceBottom >= needHeight) {
					boxScale = clickDownY;
					anchorMode = 2;
					animType = 2;
				} else if (spaceTop >= needHeight) {
					boxScale = clickUpY - tipHeight;
					anchorMode = 1;
					animType = 1;
				} else {
					boxScale = (availableHeight - tipHeight) / 2;
					anchorMode = 3;
				}

				lp.topMargin = boxScale;
				lp.height = tipHeight;

				// 设置搜索面板的X坐标
				int initLeft;
				if (layoutMode == 2) {
					initLeft = clickX - bottomGap;
					int spaceRight = displayWidth - clickX - bottomGap;
					if (spaceRight >= lp.width) {
						if (initLeft >= lp.width / 2) {
							initLeft = lp.width / 2;
						}
					} else if (initLeft >= lp.width) {
						if (spaceRight >= lp.width) {
							initLeft = lp.width / 2;
						} else {
							initLeft = lp.width - spaceRight;
						}
					} else {
						initLeft = lp.width / 2;
					}
					int leftMargin = clickX - initLeft;
					lp.leftMargin = leftMargin;
				} else {
					lp.leftMargin = 0;
					initLeft = clickX - (displayWidth - lp.width) / 2;
				}

				if (animType == 1) {
					playScaleAnimation(initLeft, lp.height);
				} else if (animType == 2) {
					playScaleAnimation(initLeft, 0);
				}
			}
		}
	}

	/**
	 * 绑定相应的view<br/>
	 * 
	 * @param parent
	 *            绑定容器<br/>
	 *            输入参数1：绑定容器
	 */
	private void bindViews(LinearLayout parent) {
		// Must run after parseIntent, because it reads layoutMode, centered and dialogWidth.
		if (parent == null) {
			return;
		}

		// Centring the child here is why layoutSearchPanel sets leftMargin to 0 in portrait, and
		// why dispatchTouchEvent recomputes the left edge for a centred panel in landscape.
		if (layoutMode == 1 || centered) {
			parent.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		// 获取主容器并绑定
		searchView = parent.findViewWithTag("allenia_sdkb_search");
		// Every tag looked up in this method must exist in the inflated layout, because none of
		// the results is checked for null.
		searchView.setBackgroundResource(ResourceUtil.getResourceId(
				getApplicationContext(), "drawable", "allenia_sdke_bg"));

		searchToolView = parent.findViewWithTag("allenia_sdkb_search_tool");
		// The search box and its line are hidden for good; this panel only shows a lookup for the
		// word it was given.
		searchToolView.setVisibility(View.GONE);
		parent.findViewWithTag("allenia_sdkb_search_tool_line").setVisibility(
				View.GONE);

		// 结果容器
		resultLayout = (LinearLayout) parent
				.findViewWithTag("allenia_sdkb_search_result");
		// 提示
		tipView = (AlleniaTextView) parent
				.findViewWithTag("allenia_sdkb_search_result_tip");
		tipView.setOnClickListener(clickListener);
		// 标题
		resultTitleView = parent.findViewWithTag("allenia_sdkb_search_result_title");
		titleKeyView = (TextView) parent
				.findViewWithTag("allenia_sdkb_search_result_title_key");
		titleIconView = (ImageView) parent
				.findViewWithTag("allenia_sdkb_search_result_title_icon");
		titleTextView = (TextView) parent
				.findViewWithTag("allenia_sdkb_search_result_title_text");
		titleNumView = (TextView) parent
				.findViewWithTag("allenia_sdkb_search_result_title_num");
		titleReqView = (ImageView) parent
				.findViewWithTag("allenia_sdkb_search_result_title_req");
		notFoundView = (TextView) parent
				.findViewWithTag("allenia_sdkb_search_result_notfound_tip");
		
		titleKeyView.setTextColor(Color.parseColor("#000000"));
		titleKeyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTextView.setText("参考词典");
		// The count text stays hidden until showSearchResult or the count task sets a real value.
		titleNumView.setText("(10)");
		titleNumView.setVisibility(View.GONE);
		titleReqView.setVisibility(View.GONE);
		notFoundView.setVisibility(View.GONE);
		
		titleIconView.setOnClickListener(clickListener);
		titleTextView.setOnClickListener(clickListener);
		titleNumView.setOnClickListener(clickListener);

		requestWaitView = parent
				.findViewWithTag("allenia_sdkb_search_requestwait");
		requestKeyView = (TextView) parent
				.findViewWithTag("allenia_sdkb_search_requestwai_key");
		requestProgress = (ProgressBar) parent
				.findViewWithTag("allenia_sdkb_search_requestwait_pb");
		// Loaded by name through ResourceUtil.getDrawable2 and used as the spinner's indeterminate
		// drawable.
		requestProgress.setIndeterminateDrawable(ResourceUtil.getDrawable2(
				getApplicationContext(), "drawable",
				"allenia_pop_progressbar_style"));
		requestTipView = (TextView) parent
				.findViewWithTag("allenia_sdkb_search_requestwait_tip");
		requestTipView.setTextColor(Color.parseColor("#404040"));

		// 下载布局
		downloadView = parent.findViewWithTag("allenia_sdke_download");
		downloadDialog = (LinearLayout) parent
				.findViewWithTag("allenia_sdke_download_dialog");
		downloadTextView = (TextView) parent
				.findViewWithTag("allenia_sdke_download_text");
		cancelButton = (TextView) parent
				.findViewWithTag("allenia_sdke_download_btn1");
		downloadButton = (AlleniaTextView) parent
				.findViewWithTag("allenia_sdke_download_btn2");

		// The dialog uses dialogWidth, which parseIntent sets equal to panelWidth.
		LayoutParams lp = (LayoutParams) downloadDialog.getLayoutParams();
		lp.width = dialogWidth;
		downloadDialog.setLayoutParams(lp);

		downloadTextView.setText("开启词典功能，请下载安装海词（约16M）");
		cancelButton.setText("取消");
		downloadButton.setText("下载");

		cancelButton.setOnClickListener(clickListener);
		downloadButton.setOnClickListener(clickListener);
	}

	/**
	 * 显示搜索结果信息<br/>
	 * 
	 * @param response
	 *            成功完成<br/>
	 *            输入参数1：搜索信息词典等结果<br/>
	 * @param loacal
	 *            是否为本地搜索<br/>
	 *            输入参数2：是否本地搜索
	 */
	private void showSearchResult(SearchResponse response, boolean loacal) {
		// Replaces the waiting view with the result area.
		requestWaitView.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		resultTitleView.setVisibility(View.VISIBLE);
		tipView.setVisibility(View.GONE);

		// Old result and recommend views are removed first, so repeated calls do not stack them.
		clearResults();

		// A pending count task is cancelled and its animation stopped before the new result is
		// drawn.
		if (countTask != null) {
			countTask.cancelTask();
			countTask = null;
			hideLoadingAnimation();
		}

		List<SearchDetail> details = null; // 联网查询结果
		// isQueryNet starts true, is set to false for local searches, and is then replaced by the
		// response's own flag when a response exists. A null online response therefore shows
		// "正在查询推荐词典" (looking up recommended dictionaries) and goes on to the count query.
		boolean isQueryNet = true; // 是否联网查询
		if (loacal) {
			isQueryNet = false; // 本地查询，直接显示未找到
		}
		int count = 0; // 查询本词典数量

		if (response != null) {
			// 获取词典信息、联网标志和数量
			details = response.getResults();
			isQueryNet = response.getRecommendNet();
			count = response.getCount();

			titleTextView.setText(response.getTip());
		}

		titleKeyView.setText(searchKey);

		// 创建内容
		View contentView = null;
		int contentHeight = 0; // 内容+标题高度

		// contentHeight is the measured list, or emptyResultHeight when the list is null and the
		// not-found line is shown instead.
		contentView = createContentView(details);
		if (contentView != null) {// 填充内容
			contentHeight += measureHeight(contentView);
			resultLayout.addView(contentView);
		} else {
			if (isQueryNet) {
				notFoundView.setText("正在查询推荐词典");
			} else {
				notFoundView.setText("未找到");
			}
			notFoundView.setVisibility(View.VISIBLE);
			contentHeight = emptyResultHeight;
		}

		// 调整布局高度
		layoutSearchPanel(2, contentHeight);

		// 是否获取推荐词典
		if (isQueryNet) {
			// Online case: the count is reset and what 0 is posted after 200 ms. Otherwise the
			// response's count is shown when it is positive, and hidden when it is not.
			recommendCount = 0;// 词典数
			messageHandler.sendEmptyMessageDelayed(0, 200);
		} else if (count > 0) {// 仅出现推荐词典数
			recommendCount = count;
			titleNumView.setText("(" + count + ")");
			titleNumView.setVisibility(View.VISIBLE);// 推荐词典个数
		} else {
			titleNumView.setVisibility(View.GONE);
		}
	}

	/**
	 * 复原播放发音任务<br/>
	 * 
	 * @param task
	 *            发音任务<br/>
	 *            输入参数1:发音任务
	 * @param cancel
	 *            是否取消Task<br/>
	 *            输入参数2：是否取消
	 */
	private void resetSoundTask(TaskRunner task, boolean cancel) {
		// Restores the sound icon that belongs to the task, and cancels the task only when asked;
		// onTaskSuccess passes false because its task has already finished.
		if (task != null) {
			Object[] args = task.getArgs();
			if (args != null) {
				// The position of the layout depends on the argument array built in playSound: 11
				// entries with the layout at index 10 for online sound, 3 entries with the layout
				// at index 2 for local sound.
				if (args.length >= 11) {
					resetSoundIcon((AlleniaLinearLayout) args[10]);
				} else if (args.length >= 3) {
					resetSoundIcon((AlleniaLinearLayout) args[2]);
				}
			}

			if (cancel) {
				task.cancelTask();
			}
		}
	}

	/**
	 * 单词收藏<br/>
	 * 注意，直接操作ui
	 * 
	 * @param iv
	 *            收藏ImageView<br/>
	 *            输入参数1：收藏ImageView
	 */
	void addToWordbook(AlleniaImageView iv) {
		// Needs the star view's detail with a non-empty uwid and packageName; otherwise the method
		// returns silently.
		if (iv == null) {
			return;
		}
		if (iv.detail == null) {
			return;
		}
		SearchDetail detail = iv.detail;
		// 获取必要参数
		String uwid = detail.getUwid();
		String packageName = detail.getPackageName();

		if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(packageName)) {
			return;
		}
		// 调用ContentProvider
		try {
			// A null result from RequestValuesFactory ends the method quietly, without the final
			// warning.
			ContentValues values = RequestValuesFactory.buildRequestValues(
					sdkId, sdkSecret, deviceId, sdkSubId);
			if (values == null) {
				return;
			}
			values.put("search_uwid", uwid);
			values.put("search_packagename", packageName);

			Uri uri = getApplicationContext()
					.getContentResolver()
					.insert(Uri
							.parse("content://cn.soldedor.android.pro.contentprovider_searchword/add_scb"),
							values);

			if (uri == null) {
				LogUtil.logWarn(TAG, "添加单词失败");
				return;
			}
			LogUtil.logInfo(TAG, uri.toString());
			// The result code is whatever follows the second '/' in the returned path. For
			// example, "/add_scb/1" has its second '/' at index 8, so the code is "1".
			int index = uri.getPath().indexOf("/", 1);
			if (index > 0) {
				String code = uri.getPath().substring(index + 1);
				// "1" marks the detail as installed and swaps in the already-added icon; "0" shows
				// a toast. Any other code, or an exception, falls through to the final warning.
				if ("1".equals(code)) {// 成功
					LogUtil.logWarn(TAG, "添加成功");
					iv.detail.setInstalled(true);
					Drawable image = ResourceUtil.getDrawable2(
							getApplicationContext(), "drawable",
							"allenia_pop_already_add");
					if (image != null) {
						iv.setImageDrawable(image);
					}
					return;
				} else if ("0".equals(code)) {
					LogUtil.logWarn(TAG, "该词典未激活,不能添加到生词本");
					Toast.makeText(getApplicationContext(), "该词典未激活,不能添加到生词本",
							Toast.LENGTH_LONG).show();
					return;
				}
			}
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}

		LogUtil.logWarn(TAG, "添加单词失败，返回数据错误或发生异常");
	}

	/**
	 * 播放发音<br/>
	 * 
	 * @param layout
	 *            发音的布局<br/>
	 *            输入参数1：发音的布局
	 */
	void playSound(AlleniaLinearLayout layout) {
		// Needs a layout that holds a detail; otherwise nothing happens.
		if (layout == null) {
			return;
		}
		if (layout.detail == null) {
			return;
		}
		// When getLayoutType is 1 the sound is local: the cached file is named by the MD5 of the
		// title and stored under FileUtil.getSoundCachePath. A cached file is played at once
		// without starting a task.
		if (layout.detail.getLayoutType() == 1) {
			String word = layout.detail.getTitle();
			String basePath = FileUtil.getSoundCachePath(getApplicationContext());
			if (StringUtil.isEmpty(basePath)) {
				return;
			}
			String path = basePath
					+ com.allenia.dict.sdk.tool.Md5Util.md5(word);			
			if (FileUtil.fileExists(path)) {
				AudioPlayer.play(path, this);
			} else {
				// 无网络
				if (!NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
					// Without a network connection only a toast is shown, and the icon is left
					// unchanged.
					Toast.makeText(getApplicationContext(), "无有效网络,请检查您的网络连接",
							Toast.LENGTH_LONG).show();
					return;
				}
				View pv = layout
						.findViewWithTag("allenia_sdkb_search_result_content_sound_iv");
				if (pv != null) {
					pv.setVisibility(View.GONE);
				}

				View pbv = layout
						.findViewWithTag("allenia_sdkb_search_result_content_sound_pb");
				if (pbv != null) {
					pbv.setVisibility(View.VISIBLE);
				}

				// Any previous sound task is cancelled and its icon restored, so only one button
				// shows a spinner at a time.
				resetSoundTask(soundTask, true);// 重置发音按钮
				Object[] args = new Object[] { getApplicationContext(),word, layout };
				// 6：获取本地发音
				soundTask = new TaskRunner(6, args, this);
				soundTask.execute("");
			}
		} else {
			SearchDetail detail = layout.detail;
			// 获取必要参数
			String uwid = detail.getUwid();
			String key = detail.getKey();
			String title = detail.getTitle();
			int unq_key = detail.getStatusCode();
			String packageName = detail.getPackageName();

			// Online sound needs the same four fields that createResultItem checked before showing
			// the button.
			if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(key)
					|| StringUtil.isEmpty(title)
					|| StringUtil.isEmpty(packageName)) {
				return;
			}
			View pv = layout
					.findViewWithTag("allenia_sdkb_search_result_content_sound_iv");
			if (pv != null) {
				pv.setVisibility(View.GONE);
			}

			View pbv = layout
					.findViewWithTag("allenia_sdkb_search_result_content_sound_pb");
			if (pbv != null) {
				pbv.setVisibility(View.VISIBLE);
			}

			// The layout is the last of the 11 arguments; resetSoundTask and onTaskSuccess rely on
			// that position and on packageName being at index 9.
			resetSoundTask(soundTask, true);
			Object[] args = new Object[] { getApplicationContext(), sdkId,
					sdkSecret, sdkSubId, deviceId, uwid, key, title, unq_key,
					packageName, layout };
			// 2：获取联网发音
			soundTask = new TaskRunner(2, args, this);
			soundTask.execute("");
		}
	}

	/**
	 * 开启查看详细讲解Activity线程类<br/>
	 * 
	 * @param detail
	 *            详情对象<br/>
	 *            输入参数1：详情对象
	 */
	void startLookDetail(SearchDetail detail) {
		if (detail == null) {
			return;
		}
		// When the app is missing or older than the version checked here, a download prompt is
		// shown instead: type 3 for builtin entries and type 2 otherwise.
		if (!PackageUtil.isPackageVersionAtLeast(this, "cn.soldedor.android.pro",
				"5.3.0")) {
			if (detail.isBuiltin()) {
				showDictPrompt(3);
			} else {
				showDictPrompt(2);
			}
		} else {
			new SdkFLookDetailThread(this, detail).start();
		}
	}

	/**
	 * 开启播放发音线程类<br/>
	 * 
	 * @param url
	 *            发音url<br/>
	 *            输入参数1：发音url
	 * @param packageName
	 *            单词所属包名<br/>
	 *            输入参数2：单词所属包名
	 */
	void startPlaySound(String url, String packageName) {
		// Both strings must be non-empty before the playback thread is started.
		if (StringUtil.isEmpty(url) || StringUtil.isEmpty(packageName)) {
			return;
		}
		new SdkFPlaySoundThread(this, url, packageName).start();
	}

	/**
	 * 复原播放发音按钮<br/>
	 * 注意，只用于操作ui，不用于后台线程调用
	 * 
	 * @param v
	 *            播放发音的布局<br/>
	 *            输入参数1:播放发音的布局
	 */
	private void resetSoundIcon(AlleniaLinearLayout v) {
		// Undoes the swap made in playSound: the icon is shown again and the spinner hidden.
		if (v == null) {
			return;
		}
		View pv = v.findViewWithTag("allenia_sdkb_search_result_content_sound_iv");
		if (pv != null) {
			pv.setVisibility(View.VISIBLE);
		}

		View pbv = v.findViewWithTag("allenia_sdkb_search_result_content_sound_pb");
		if (pbv != null) {
			pbv.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示推荐词典结果<br/>
	 * 
	 * @param pairs
	 *            推荐词典内容</br>
	 *            输入参数1：推荐词典内容
	 */
	private void showRecommend(List<StringPair> pairs) {
		if (resultLayout == null) {
			return;
		}
		// A divider above the recommend list is requested only when a result list is present.
		View view = createRecommendView(pairs, resultLayout
				.findViewWithTag("allenia_sdkb_search_result_content") != null);
		if (view != null) {
			// Any earlier recommend view is removed, so that only one is ever shown.
			View tempTv = resultLayout
					.findViewWithTag("allenia_sdkb_search_result_recommend");
			if (tempTv != null) {
				resultLayout.removeView(tempTv);
			}

			// When no result list is shown, the not-found line counted as emptyResultHeight in
			// showSearchResult gives way to this view, so the panel grows only by the difference.
			// For example, a 200px view with a 150px empty height adds 50px.
			int lpHeight = measureHeight(view) - (resultLayout
					.findViewWithTag("allenia_sdkb_search_result_content") == null ? emptyResultHeight : 0);// 推荐词典布局高度
			resultLayout.addView(view);// 增加推荐词典布局
			// Type 5 grows the panel by this height from its current size.
			layoutSearchPanel(5, lpHeight);
		}
	}

	/**
	 * 解析前台Activity传入参数<br/>
	 */
	private void parseIntent() {
		// Expects the extras named below; a missing string extra leaves its field null, and a
		// missing coordinate defaults to 0.
		Intent intent = getIntent();

		sdkId = intent.getStringExtra("allenia_sdk_id");
		sdkSecret = intent.getStringExtra("allenia_sdk_secret");
		sdkSubId = intent.getStringExtra("allenia_sdk_sub_id");
		deviceId = intent.getStringExtra("allenia_sdk_deviceId");

		searchKey = intent.getStringExtra("search_key");

		relatedKeys = intent.getStringExtra("related_keys");

		clickX = intent.getIntExtra("click_x", 0);
		clickY = intent.getIntExtra("click_y", 0);
		clickUpY = intent.getIntExtra("click_up_y", 0);
		clickDownY = intent.getIntExtra("click_down_y", 0);

		// 是否为全屏模式
		fullscreen = intent.getBooleanExtra("allenia_flag_fullscreen", true);
		// 获取状态栏高度
		if (fullscreen) {
			// In fullscreen mode the window hides the status bar, so statusBarHeight stays 0.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			statusBarHeight = AlleniaManager.getStatusBarHeight(this);
		}

		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = getWindowManager().getDefaultDisplay().getHeight();
		availableHeight = displayHeight - statusBarHeight;
		// Every panel size is based on the short edge, so the panel has the same proportions in
		// both orientations.
		int shortEdge = 0;
		if (displayWidth > displayHeight) {
			shortEdge = displayHeight;
			layoutMode = 2;
		} else {
			shortEdge = displayWidth;
			layoutMode = 1;
		}
		panelWidth = shortEdge * 14 / 16;// 内容显示区域宽度
		minPanelHeight = shortEdge * 3 / 5;// 最小高度
		maxPanelHeight = shortEdge * 4 / 5;// 最大高度

		basePadding = 0;
		// promptHeight is 80 dp and firstInitHeight is 150 dp (80 + 70).
		promptHeight = StringUtil.dpToPx(getApplicationContext(), 80);
		firstInitHeight = promptHeight
				+ StringUtil.dpToPx(getApplicationContext(), 70);
		topGap = StringUtil.dpToPx(getApplicationContext(), 20);
		recommendGap = StringUtil.dpToPx(getApplicationContext(), 30);
		emptyResultHeight = StringUtil.dpToPx(getApplicationContext(), 50);
		contentGap = StringUtil.dpToPx(getApplicationContext(), 20);
		extraPadding = 0;
		dialogWidth = panelWidth;
		bottomGap = StringUtil.dpToPx(getApplicationContext(), 10);
		extraHeight = 0;
		extraGap = extraHeight;

		// At a density of 2 with panelWidth 630, this gives 630 - 40 - 40 - 0 = 550 px, which is
		// sent as the online task's content width.
		searchMaxWidth = panelWidth - contentGap
				- StringUtil.dpToPx(getApplicationContext(), 20) - extraGap;

		loadingAnimRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_sdkb_req_animation");
		reqIconRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_sdkb_req1");
		alreadyAddIconRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_pop_already_add");
		notAddIconRes = ResourceUtil.getResourceId(getApplicationContext(),
				"drawable", "allenia_pop_not_add");

		downloader = AlleniaDownloader.getInstance(getApplicationContext());

		// The typeface is loaded only once per instance.
		if (typeface == null) {
			typeface = FontUtil.getTypeface(getApplicationContext());
		}
		// 获取本地词典路径
		basePath = FileUtil.getLocalDictPath(getApplicationContext());

		// 判断是否居中
		if (clickX < 0 || clickX > displayWidth || clickUpY < 0
				|| clickDownY > availableHeight || clickUpY >= clickY
				|| clickY >= clickDownY) {
			// Any coordinate outside the usable area, or a word rectangle that is not ordered top
			// < tap < bottom, switches to centred layout.
			centered = true;
		} else {
			centered = false;
		}
	}

	/**
	 * 开启本地或联网搜索<br/>
	 */
	private void startSearch() {

		// 设置布局参数
		LayoutParams lp = (LayoutParams) searchView.getLayoutParams();
		// The width must be set here, before any layoutSearchPanel call reads lp.width.
		lp.width = panelWidth;// 主界面宽度

		// Below this Allenia version (or without the app), lookups use the local dictionary files.
		// Otherwise the downloaded installer is no longer needed and is deleted.
		if (!PackageUtil.isPackageVersionAtLeast(this, "cn.soldedor.android.pro",
				"5.3.0")) {
			DictionaryLookup dl = DictionaryLookup.getInstance(basePath);
			// A result of 0 from loadDictionaries leads to the local lookup; any other value, or
			// no instance, shows the dictionary download prompt.
			if (dl != null && dl.loadDictionaries() == 0) {
				lookupWord(searchKey, true);
			} else {
				showDictPrompt(0);
			}
		} else {// 海词词典已经安装
			// The installer is found by the same name used when it was downloaded.
			String fileName = buildApkFileName();
			String filePath = FileUtil.getDownloadedFile(
					getApplicationContext(), fileName);
			if (filePath != null) {// 删除安装包
				FileUtil.deleteFileQuietly(filePath);
			}

			// A cached response string for searchKey is parsed and shown without a new request;
			// when there is none, or it fails to parse, an online lookup is started.
			String value = ExpiringCache.getInstance().get(searchKey);
			if (!StringUtil.isEmpty(value)) {
				SearchResponse response = SearchParser
						.parseSearchResponse(value); // SearchResponse对象
				if (response != null) {
					showSearchResult(response, false);
					return;
				}
			}
			lookupWord(searchKey, false);
		}
	}

	/**
	 * 查询<br/>
	 * 
	 * @param str
	 *            显示的查询字符串<br/>
	 *            输入参数1：显示的查询字符串
	 * @param local
	 *            是否直接本地查词<br/>
	 *            输入参数2：是否直接本地查词
	 */
	final void lookupWord(String str, boolean local) {
		LogUtil.logInfo(TAG, "开始查词cur_search_key：" + searchKey);

		// The str argument is only displayed; both tasks search for searchKey.
		int tipHeight = basePadding;
		tipHeight += contentGap;

		requestWaitView.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		// 初始化提示
		requestKeyView.setText(str);
		requestKeyView.setVisibility(View.VISIBLE);

		// After a first-time init or install, the taller waiting view with its explanatory text is
		// used instead of the plain prompt.
		if (firstInit) {
			requestTipView.setText("首次使用\n正在初始化词典，请稍候...");
			requestTipView.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams waitLp = (FrameLayout.LayoutParams) requestWaitView
					.getLayoutParams();
			waitLp.height = firstInitHeight;
			tipHeight += firstInitHeight;
		} else {
			requestTipView.setVisibility(View.GONE);
			FrameLayout.LayoutParams waitLp = (FrameLayout.LayoutParams) requestWaitView
					.getLayoutParams();
			waitLp.height = promptHeight;
			tipHeight += promptHeight;
		}
		// 尺寸布局调整
		layoutSearchPanel(3, tipHeight);

		// Local search passes 3 arguments and online search 10, and each task's type tells
		// onTaskSuccess how to handle its result.
		if (local) {// 开启本地搜索
			Object[] args = new Object[] { getApplicationContext(), searchKey,
					basePath };
			// 新建查询
			if (searchTask != null) {
				searchTask.cancelTask();
				searchTask = null;
			}
			// 5：本地查词
			searchTask = new TaskRunner(5, args, this);
			searchTask.execute("");
		} else {// 开启网络搜索
			Object[] args = new Object[] { getApplicationContext(), sdkId,
					sdkSecret, sdkSubId, deviceId, searchKey, searchMaxWidth, fontSize,
					lineSpacing, textColor };
			// 新建查询
			if (searchTask != null) {
				searchTask.cancelTask();
				searchTask = null;
			}
			// 1：联网查词
			searchTask = new TaskRunner(1, args, this);
			searchTask.execute("");
		}
	}

	/**
	 * 清空结果内容<br/>
	 */
	private void clearResults() {
		// Removes the views by their tags, so a repeated search or recommend starts from an empty
		// result area.
		if (resultLayout == null) {
			return;
		}
		// 清空内容布局
		View contentView = resultLayout
				.findViewWithTag("allenia_sdkb_search_result_content");
		if (contentView != null) {
			resultLayout.removeView(contentView);
		}
		// 清除推荐词典布局
		View recommendView = resultLayout
				.findViewWithTag("allenia_sdkb_search_result_recommend");
		if (recommendView != null) {
			resultLayout.removeView(recommendView);
		}
	}

	/**
	 * 开始本地词库安装<br/>
	 */
	final void startDictInstall() {
		LogUtil.logInfo(TAG, "开始安装词库");

		// Brings the panel back from the download dialog.
		searchView.setVisibility(View.VISIBLE);
		downloadView.setVisibility(View.GONE);

		int tipHeight = basePadding;
		tipHeight += contentGap;

		requestWaitView.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		// 初始化提示
		requestKeyView.setText(searchKey);
		requestKeyView.setVisibility(View.VISIBLE);

		requestTipView.setText("正在加载词库，请稍候...");
		requestTipView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams waitLp = (FrameLayout.LayoutParams) requestWaitView.getLayoutParams();
		waitLp.height = firstInitHeight;
		requestWaitView.setLayoutParams(waitLp);
		// 尺寸布局调整
		layoutSearchPanel(6, firstInitHeight + tipHeight);
		// This is the same archive path that showDictPrompt checks and that startDictDownload
		// writes to.
		String cikuPath = FileUtil.getDictBasePath(getApplicationContext())
				+ "allenia_sdk_ciku";

		Object[] args = new Object[] { basePath, cikuPath };
		// 新建安装
		if (installTask != null) {
			// Type 7 receives the target dictionary directory and the archive path.
			installTask.cancelTask();
			installTask = null;
		}
		// 7：安装词库
		installTask = new TaskRunner(7, args, this);
		installTask.execute("");
	}

	/**
	 * 开始初始化海词词典<br/>
	 */
	final void startAlleniaInit() {
		LogUtil.logInfo(TAG, "开始初始化海词词典");

		// layoutSearchPanel(4, 0) takes its height from firstInitHeight, so the argument is 0.
		requestWaitView.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		// 初始化提示
		requestTipView.setText("首次使用\n正在初始化词典，请稍候...");
		requestTipView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams waitLp = (FrameLayout.LayoutParams) requestWaitView.getLayoutParams();
		waitLp.height = firstInitHeight;
		// 尺寸布局调整
		layoutSearchPanel(4, 0);

		// While this task runs, touches outside the panel and the back key are ignored.
		Object[] args = new Object[] { getApplicationContext(), sdkId,
				sdkSecret, sdkSubId, deviceId, searchKey };
		// 新建查询
		if (initTask != null) {
			initTask.cancelTask();
			initTask = null;
		}
		// 4：初始化海词词典
		initTask = new TaskRunner(4, args, this);
		initTask.execute("");
	}

	/**
	 * 开始查询推荐词典<br/>
	 */
	final void queryRecommendCount() {
		// 正常查询结束显示title中词典数
		if (resultTitleView.getVisibility() == View.VISIBLE
				&& !StringUtil.isEmpty(searchKey)) {
			// Runs only while the result title is visible and searchKey is not empty. The count is
			// hidden and the loading animation plays until onTaskSuccess handles type 3 or
			// showSearchResult cancels the task.
			titleNumView.setVisibility(View.GONE);// 隐藏数字
			showLoadingAnimation();// 显示动画
			// 新建查询
			if (countTask != null) {
				countTask.cancelTask();
				countTask = null;
			}
			LogUtil.logInfo(TAG, "开始查询推荐词典的个数");
			Object[] args = new Object[] { getApplicationContext(), sdkId,
					sdkSecret, sdkSubId, deviceId, searchKey };
			// 3：查询推荐词典个数
			countTask = new TaskRunner(3, args, this);
			countTask.execute("");
		}
	}

	/**
	 * 查看更多词典<br/>
	 */
	final void onDownloadClick() {
		// Uses the same version check as startSearch and startLookDetail; an older app or no app
		// leads to prompt type 1.
		if (!PackageUtil.isPackageVersionAtLeast(this, "cn.soldedor.android.pro",
				"5.3.0")) {
			showDictPrompt(1);
		} else {
			new SdkFMoreDictionaryThread(this).start();
		}
	}

	/**
	 * 开始后台下载本地词库<br/>
	 */
	final void startDictDownload() {
		// This local basePath is the download directory, not the field of the same name.
		String basePath = FileUtil
				.getDictBasePath(getApplicationContext());
		if (StringUtil.isEmpty(basePath)) {
			return;
		}
		// 检测是否存在网络
		if (!NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "无有效网络,请检查您的网络连接",
					Toast.LENGTH_LONG).show();
			return;
		}

		// The archive is saved as "allenia_sdk_ciku", the name that showDictPrompt and
		// startDictInstall look for. The final flag is true here and false for the installer
		// download.
		String downloadUrl = ApiUrls.getDictDownloadUrl();
		if (StringUtil.isEmpty(downloadUrl)) {
			return;
		}
		// 加入下载队列
		downloader.download(downloadUrl, basePath, "allenia_sdk_ciku",
				getPackageName(), true);
		// 提示信息
		Toast.makeText(getApplicationContext(), "后台下载开启，完成后自动通知",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 开始后台下载海词词典<br/>
	 */
	final void startDownloadWithParams() {

		// Needs a download directory and a network connection; otherwise the method returns, with
		// a toast only when there is no network.
		String basePath = FileUtil
				.getDictBasePath(getApplicationContext());
		if (StringUtil.isEmpty(basePath)) {
			return;
		}

		// 检测是否存在网络
		if (!NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "无有效网络,请检查您的网络连接",
					Toast.LENGTH_LONG).show();
			return;
		}
		// 获得下载路径
		String downloadUrl = ApiUrls.buildDownloadUrl(
				getApplicationContext(), sdkId, sdkSecret, deviceId, sdkSubId);

		if (StringUtil.isEmpty(downloadUrl)) {
			return;
		}
		// The installer name is deterministic, so a later showDictPrompt or startSearch can find
		// this file.
		String fileName = buildApkFileName();
		// 加入下载队列
		downloader.download(downloadUrl, basePath, fileName, getPackageName(),
				false);
		// 提示信息
		Toast.makeText(getApplicationContext(), "后台下载开启，完成后自动通知",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 关闭前台Activity<br/>
	 * 
	 */
	final void closeActivity() {
		// Tasks are cancelled before finish so that no callback touches views that are going away.
		cancelTasks();
		finish();
		// Passing 0 for both animations closes the panel with no exit transition.
		overridePendingTransition(0, 0);
	}

	/**
	 * 取消正在运行的任务<br/>
	 */
	private void cancelTasks() {
		// Cancels each task that is still running and nulls its slot.
		if (searchTask != null) {
			searchTask.cancelTask();
			searchTask = null;
		}
		if (soundTask != null) {
			soundTask.cancelTask();
			soundTask = null;
		}
		if (countTask != null) {
			countTask.cancelTask();
			countTask = null;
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
	 * 构建安装包文件名<br/>
	 * 
	 * @return 返回安装包文件名<br/>
	 *         输出参数1：安装包文件名
	 */
	private String buildApkFileName() {
		// The MD5 of sdkId + sdkSecret + the version string, plus ".apk". The same inputs always
		// give the same name; a null id or secret joins in as the text "null".
		return Md5Util.md5(sdkId + sdkSecret + "5.3.0")
				+ ".apk";
	}

	/**
	 * 查询推荐词典时显示loading动画<br/>
	 * 注意，直接操作ui，不用于后台线程
	 */
	public void showLoadingAnimation() {
		// A new drawable is fetched each time. Any exception, such as a missing id or a drawable
		// that is not an AnimationDrawable, leaves the icon visible without animation.
		titleReqView.setVisibility(View.VISIBLE);
		try {
			loadingAnimation = (AnimationDrawable) getApplicationContext()
					.getResources().getDrawable(loadingAnimRes);
		} catch (Exception e) {
			loadingAnimation = null;
		}
		if (loadingAnimation != null) {
			titleReqView.setBackgroundDrawable(loadingAnimation);
			loadingAnimation.start();
		}
	}

	/**
	 * Runs the next step for each task type and nulls the slot of the task that finished. Setting
	 * firstInit to false on either search result is what lets outside taps and the back key close
	 * the panel again.
	 */
	@Override
	/**
	 * {@inheritDoc}
	 */
	public void onTaskSuccess(int taskType, TaskResult result) {

		if (taskType == 1) { // 联网查词
			firstInit = false;
			searchTask = null;
			// isFinished leads to what 1 being posted, instead of a result being shown.
			if (result.isFinished) {// 初始化结束
				messageHandler.sendEmptyMessageDelayed(1, 100);
			} else {
				// 显示结果
				showSearchResult((SearchResponse) result.payload, false);
			}
		} else if (taskType == 5) { // 本地查词
			// Local results pass true, so a missing result shows "未找到" (not found) and no count
			// query is started.
			firstInit = false;
			searchTask = null;
			showSearchResult((SearchResponse) result.payload, true);
		} else if (taskType == 2) { // 联网发音
			// The task has finished, so its icon is only restored, not cancelled.
			resetSoundTask(soundTask, false);
			soundTask = null;
			if ("ok".equals(result.status)) {
				String reqUrl = (String) result.payload;
				// A payload of "0" means the dictionary is not activated. Any other payload is
				// passed with the package name as what 2 after 100 ms.
				if ("0".equals(reqUrl)) {
					Toast.makeText(getApplicationContext(), "该词典未激活,每天只能发音一次",
							Toast.LENGTH_LONG).show();
				} else {
					Message message = new Message();
					Bundle mBundle = new Bundle();
					mBundle.putString("filePath", reqUrl);
					// Index 9 of the online sound arguments is packageName, as built in playSound.
					mBundle.putString("packageName", (String) result.args[9]);
					message.setData(mBundle);// mBundle数据打包
					message.what = 2;
					messageHandler.sendMessageDelayed(message, 100);
				}
			} else {
				Toast.makeText(getApplicationContext(), "获取单词发音失败", Toast.LENGTH_LONG).show();
			}
		} else if (taskType == 6) { // 本地发音
			resetSoundTask(soundTask, false);
			soundTask = null;
			if ("ok".equals(result.status)) {
				String reqUrl = (String) result.payload;
				AudioPlayer.play(reqUrl, this);
			} else {
				Toast.makeText(getApplicationContext(), "获取单词发音失败", Toast.LENGTH_LONG).show();
			}
		} else if (taskType == 3) { // 推荐词典个数
			LogUtil.logInfo(TAG, "得到查询推荐词典的返回结果");
			countTask = null;
			hideLoadingAnimation();
			if ("ok".equals(result.status)) {
				// A negative count becomes 0 and is still shown as "(0)".
				JSONObject json = JsonUtil.parseObject((String) result.payload);
				int count = JsonUtil.getInt(json, "count");// 推荐词典个数
				if (count < 0) {
					count = 0;
				}
				LogUtil.logInfo(TAG, "推荐词典个数：" + count);
				recommendCount = count;// 词典数
				titleNumView.setText("(" + count + ")");
				titleNumView.setVisibility(View.VISIBLE);// 推荐词典个数

				String label = JsonUtil.getString(json, "label");// 推荐词典标签
				String define = JsonUtil.getString(json, "define");// 推荐词典释义

				// A recommendation is added only when both label and define are present; otherwise
				// the not-found line switches to "未找到".
				if (!StringUtil.isEmpty(label) && !StringUtil.isEmpty(define)) {
					notFoundView.setVisibility(View.GONE);
					StringPair pair = new StringPair();
					pair.setFirst(label);
					pair.setSecond(define);
					List<StringPair> pairs = new ArrayList<StringPair>();
					pairs.add(pair);
					showRecommend(pairs);// 显示推荐词典内容
				} else {
					notFoundView.setText("未找到");
				}
			} else {
				LogUtil.logInfo(TAG, "没有查到推荐词典");
				notFoundView.setText("未找到");
			}
		} else if (taskType == 4) { // 初始化海词词典
			// On success with a search key, firstInit is set before what 3 is posted, so the panel
			// cannot be dismissed until the next search result clears it.
			initTask = null;
			if ("ok".equals(result.status)) {
				LogUtil.logInfo(TAG, "初始化海词词典成功");
				if (!StringUtil.isEmpty(searchKey)) {
					firstInit = true;
					messageHandler.sendEmptyMessageDelayed(3, 100);
				} else {
					requestWaitView.setVisibility(View.GONE);
				}
			} else {
				LogUtil.logInfo(TAG, "初始化海词词典失败");
				Toast.makeText(getApplicationContext(), "初始化海词词典失败",
						Toast.LENGTH_LONG).show();
				requestWaitView.setVisibility(View.GONE);
			}
		} else if (taskType == 7) { // 安装词库
			// On success the local lookup starts at once, showing the first-use waiting view.
			installTask = null;
			if ("ok".equals(result.status)) {
				LogUtil.logInfo(TAG, "安装词库成功");
				if (!StringUtil.isEmpty(searchKey)) {
					firstInit = true;
					lookupWord(searchKey, true);
				} else {
					requestWaitView.setVisibility(View.GONE);
				}
			} else {
				LogUtil.logInfo(TAG, "安装词库失败");
				Toast.makeText(getApplicationContext(), "词库加载失败",
						Toast.LENGTH_LONG).show();
				requestWaitView.setVisibility(View.GONE);
				// A failed install removes the dictionary files from basePath, so the next
				// startSearch shows the download prompt again.
				DictionaryLookup.deleteDictFiles(basePath);
			}
		}
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public void onTaskFailure(int taskType, TaskResult result) {
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public void onPlaybackStart(String playedUrl, boolean success) {
	}

	/**
	 * 在完成查询请求后隐藏loading动画<br/>
	 * 注意，直接操作ui，不用于后台线程
	 */
	public void hideLoadingAnimation() {
		titleReqView.setVisibility(View.GONE);
		if (reqIconRes > 0) {
			titleReqView.setBackgroundResource(reqIconRes);
		}
		if (loadingAnimation != null) {
			loadingAnimation.stop();
			loadingAnimation = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPlaybackComplete(String playedUrl, boolean success) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPlaybackError(String playedUrl, boolean success) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Every size was worked out once in parseIntent, so any configuration change closes the
		// panel instead of laying it out again.
		super.onConfigurationChanged(newConfig);
		LogUtil.logInfo(TAG, "onConfigurationChanged()");
		closeActivity();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Outside taps close the panel only when no init or install is running and firstInit is
		// clear.
		if (initTask == null && installTask == null && !firstInit) {
			final int downY = (int) ev.getY();
			final int downX = (int) ev.getX();
			boolean needClose = false;
			LayoutParams lp = null;
			if (searchView.getVisibility() == View.VISIBLE) {
				lp = (LayoutParams) searchView.getLayoutParams();
				int height = lp.height;
				int width = lp.width;
				int top = lp.topMargin;

				int left = lp.leftMargin;

				// Touch Y is measured in the window, while topMargin is measured below the status
				// bar. Example: with a 50 px status bar, a touch at y 610 becomes 560, the top
				// edge of a panel placed there.
				int localDownY = downY - statusBarHeight;
				if (layoutMode == 2) {
					if (centered) {
						// A centred landscape panel is positioned by gravity, not by leftMargin,
						// so its left edge is worked out again here.
						left = (displayWidth - width) / 2;
					}
					if (localDownY < top || localDownY > (height + top)
							|| downX < left || downX > (left + width)) {
						needClose = true;
					}
				} else {
					// In portrait only the vertical extent is checked, so any touch inside the
					// panel's rows, at any x, keeps it open.
					if (localDownY < top || localDownY > (top + height)) {
						needClose = true;
					}
				}
			}
			if (needClose) {
				closeActivity();
			}
			// The event is passed on even when the panel is closing.
			return super.dispatchTouchEvent(ev);
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before the content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// The volume keys then control the music stream, which is the stream pronunciation
		// playback uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		int layoutId = ResourceUtil.getResourceId(getApplication(), "layout",
				"allenia_sdke");
		LinearLayout inflate = (LinearLayout) this.getLayoutInflater().inflate(
				layoutId, null);

		setContentView(inflate);
		// The order matters: parseIntent computes the sizes and modes, bindViews reads them, and
		// startSearch needs both the bound views and panelWidth.
		parseIntent();
		bindViews(inflate);
		startSearch();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		// Pending tasks are cancelled so they do not report to a destroyed activity.
		cancelTasks();
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed but ignored during init, install or firstInit; otherwise it closes the
		// panel, after first cancelling a sound task if the waiting view is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (initTask != null || installTask != null || firstInit) {
				return true;
			} else {
				if (requestWaitView.getVisibility() == View.VISIBLE) {
					if (soundTask != null) {
						resetSoundTask(soundTask, true);
						soundTask = null;
					}
					closeActivity();
				} else {
					closeActivity();
				}
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
