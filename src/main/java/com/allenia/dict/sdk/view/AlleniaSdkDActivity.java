/*
 * Shows a dictionary lookup panel placed next to a tapped screen point and fills it with results
 * from either a local dictionary or a network lookup. When neither source is ready, it falls back
 * to download and install prompts. onCreate reads the intent extras and screen metrics in
 * initConfig and binds the tagged views; startSearch then picks the path: local lookup (task 5),
 * dictionary install (task 7), a download tip, a cached response, or network lookup (task 1). Most
 * background jobs run through a TaskRunner whose numeric id routes the result back into
 * onTaskSuccess, which updates the views and may queue further steps through the handler.
 * layoutPanel recomputes the panel's height and margins each time content changes, sharing the tap
 * coordinates and layoutMode across calls so the panel stays on the side of the tap it first
 * chose.
 */
package com.allenia.dict.sdk.view;

import android.app.Activity;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
 * 词典窗口
 *
 */
public class AlleniaSdkDActivity extends Activity implements TaskCallback,PlaybackCallback{

	private static final String TAG = "AlleniaSdkDActivity";
	
	// SDK参数
	String sdkSecret = null;
	/**
	 * Identity values read from the intent in initConfig and forwarded unchanged in the argument
	 * arrays of the network, sound, recommend and init tasks, the notebook insert and the package
	 * download URL.
	 */
	String sdkId = null;
	String sdkSubId = null;
	String deviceId = null;
	String searchKey = null;	// 查询的词
    private String relatedKeys = null;
    /**
     * Obtained from FileUtil.getDictKey in initConfig; it selects the DictionaryLookup instance,
     * is passed to the local lookup and install tasks, and chooses which files are deleted after a
     * failed install.
     */
    private String dictKey;				// 词库key
    // 点击屏幕坐标
    private int clickX = 0;
    /**
     * Tap coordinates from the intent: clickDownY is the top edge when the panel is placed below
     * the tap, clickUpY the bottom edge when placed above, and clickX drives the horizontal pivot
     * and, in landscape, the left margin.
     */
    private int clickUpY = 0;	// 抬手时的Y
    private int clickDownY = 0;	// 按下时的Y
    
    // 词典窗口相关参数  
    private static int searchMaxWidth = 0;
    /**
     * Static, so shared by every instance in the process; searchMaxWidth is rewritten by each
     * initConfig, while size, line count and colour are passed unchanged to the network lookup as
     * args 7 to 9.
     */
    private static int searchTextSize = 14;
    private static int searchMaxLines = 6;
    private static String searchTextColor = "#ffffff";		// 搜索返回内容字体颜色
 	/**
 	 * Defaults to true; when false, statusBarHeight is measured, and both usableHeight and the
 	 * touch y in dispatchTouchEvent are reduced by it.
 	 */
 	private boolean fullscreen = true;
 	// 屏幕及面板尺寸
 	private int screenWidth = 0;
 	/**
 	 * All sizes here are pixels computed once in initConfig; usableHeight is screenHeight minus
 	 * statusBarHeight, which stays 0 in fullscreen, and every placement in layoutPanel measures
 	 * free space against it.
 	 */
 	private int screenHeight = 0;
 	private int statusBarHeight = 0;
 	private int usableHeight = 0;
 	private int contentWidth = 0;
 	private int minPanelHeight = 0;
 	private int maxPanelHeight = 0;
 	private int toolbarHeight = 0;
 	private int requestWaitHeight = 0;		// 查词等待UI高度
 	private int requestWaitTallHeight = 0;	// 初始化等待UI高度
 	private int spacing20 = 0;	// 20dp
 	private int spacing30 = 0;	// 30dp
 	private int recommendTitleHeight = 0;	// 未找到结果时结果区的高度
 	private int margin20 = 0;
 	/**
 	 * Slide distance of the bottom download sheet; while the sheet is shown, touches above
 	 * screenHeight minus this value close the window.
 	 */
 	private int downloadOffsetY = 0;
 	private int margin10 = 0;
 	/**
 	 * Set in initConfig by comparing screen width and height, not read from the system
 	 * configuration. layoutMode below is written only by layoutPanel states 2, 3 and 6 and is read
 	 * by later states to keep the panel on the same side.
 	 */
 	private int orientation = Configuration.ORIENTATION_PORTRAIT;
 	// 当前布局模式 1-点击处上方 2-点击处下方 3-居中
 	private int layoutMode = 1;
 	// 当前UI组件
 	private View searchView;
 	private View toolView;
 	private TextView correctBtn;
 	private TextView copyBtn;
 	private TextView highlightBtn;
 	private TextView noteBtn;
 	private TextView shareBtn;
 	private LinearLayout resultLayout;
 	private View titleView;
 	private TextView titleKeyView;
 	private ImageView titleIconView;
 	private TextView titleTextView;
 	private TextView titleNumView;
 	private ImageView titleReqView;
 	private TextView notFoundView;
 	View requestWaitView;
 	private TextView requestWaitTipView;
 	private View downloadView;
 	private View downloadBottomView;
 	private TextView downloadTipView;
 	private TextView downloadTextView;
 	private TextView downloadCancelBtn;
 	/**
 	 * downloadBtn and tipView are AlleniaTextView instances whose isCiku, downloadFile and
 	 * downloadStat fields are set here before the shared click listener reads them.
 	 */
 	AlleniaTextView downloadBtn;
 	AlleniaTextView tipView;	// 词库下载提示
 	// 联网请求相关参数
 	private AnimationDrawable loadingAnim = null;
 	/**
 	 * Resource ids looked up by name in initConfig; where they are applied, the code either checks
 	 * for a positive id or catches the lookup failure.
 	 */
 	private int loadingAnimRes = 0;
 	private int idleIconRes = 0;
 	private int alreadyAddIconRes = 0;
 	private int notAddIconRes = 0;
 	/**
 	 * Reset to 0 when a network recommend request is scheduled, then set from the recommend count
 	 * or from the local result count; titleNumView shows it in parentheses.
 	 */
 	int recommendCount;
 	// 各种异步线程
 	private TaskRunner wordTask = null;
 	/**
 	 * One slot per kind of job: wordTask runs task 1 or 5, soundTask task 2 or 6, recommendTask 3,
 	 * initTask 4 and installTask 7. Each slot is cancelled before a new job is stored and nulled
 	 * when its result arrives, so a non-null slot means that job is still pending.
 	 */
 	private TaskRunner recommendTask = null;
 	private TaskRunner initTask = null;
 	private TaskRunner soundTask = null;
 	private TaskRunner installTask = null;
 	// 词典下载
 	private AlleniaDownloader apkDownloader = null;
 	/**
 	 * Non-null only between registerDownloadReceiver and unregisterDownloadReceiver, which is why
 	 * both closeActivity and onDestroy can call unregister.
 	 */
 	private AlleniaSdkDDownloadReceiver downloadReceiver = null;
 	/**
 	 * Loaded once in initConfig and applied to the pronunciation text of each result row when it
 	 * is not null.
 	 */
 	private Typeface typeface = null;	// 音标字体
 	// 是否正在首次初始化词典
 	private boolean initializing = false;
 	
    /**
     * The no-title feature has to be requested before setContentView, so it comes first.
     * initConfig must run before bindViews, which reads orientation, and bindViews before
     * startSearch, which uses the bound views and contentWidth. The volume keys are tied to the
     * music stream used for pronunciation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	
    	int layoutResId = ResourceUtil.getResourceId(getApplication(), "layout", "allenia_sdkb");
    	LinearLayout rootLayout = (LinearLayout)getLayoutInflater().inflate(layoutResId, null);
    	setContentView(rootLayout);
    	// 初始化配置信息及UI
    	initConfig();
    	bindViews(rootLayout);
    	// 开始查询
    	startSearch();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    /**
     * Repeats the cleanup done by closeActivity; both helpers null their fields, so running them
     * again after closeActivity does no further work.
     */
    @Override
    protected void onDestroy() {
    	cancelTasks();
    	unregisterDownloadReceiver();
    	super.onDestroy();
    }
    
    /**
     * Closes the window on touches outside the visible panel but always passes the event on, so
     * taps inside still reach the panel's views. While initTask or installTask is pending, or
     * initializing is set for the first lookup after an install or init, no touch closes the
     * window.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent event){
		// 如果正在请求联网获取推荐词典或则数据初始化，则不允许关闭
		if(initTask != null || initializing || installTask != null){
			return super.dispatchTouchEvent(event);
		}
		int eventY = (int)event.getY();
		int eventX = (int)event.getX();
		// Example: with screenHeight 1920 and downloadOffsetY 540, a touch at y 1300 closes the
		// window and one at y 1500 lands on the sheet and does not.
		if(downloadView.getVisibility() == View.VISIBLE){
			// 下载页面在底部，只判断上方区域
			if(eventY < screenHeight - downloadOffsetY){
				closeActivity();
			}
		}else if(searchView.getVisibility() == View.VISIBLE){
			// 只要在词典面板以外的地方，就关闭窗口
			int panelHeight = 0;
			int panelWidth = 0;
			int topMargin = 0;
			int leftMargin = 0;
			// The layout params hold the placement last written by layoutPanel, so hit testing
			// uses those margins and the stored height instead of the view's drawn bounds.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)searchView.getLayoutParams();
			panelHeight = lp.height;
			panelWidth = lp.width;
			topMargin = lp.topMargin;
			leftMargin = lp.leftMargin;
			// Margins are relative to the content area below the status bar, so the window y is
			// shifted by statusBarHeight, which is 0 in fullscreen.
			eventY = eventY - statusBarHeight;
			// In portrait the root gravity centres the panel and leftMargin stays 0, so only the
			// vertical bounds are tested; landscape also tests the horizontal extent.
			if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				if(eventY < topMargin 
						|| eventY > topMargin + panelHeight
						|| eventX < leftMargin
						|| eventX > leftMargin + panelWidth){
					closeActivity();
				}
			}else{
				if(eventY < topMargin || eventY > topMargin + panelHeight){
					closeActivity();
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Dispatches on the id given to each TaskRunner: 1 network lookup, 5 local lookup, 2 and 6
	 * pronunciation, 3 recommend count, 4 dictionary init, 7 dictionary install. Each branch
	 * clears its task slot, which is what lets dispatchTouchEvent and onKeyDown stop treating the
	 * job as pending.
	 */
	@Override
	public void onTaskSuccess(int taskId, TaskResult result){
		if(taskId == 1){
			// 联网查词
			initializing = false;
			wordTask = null;
			// When result.isFinished is set, nothing is shown here; message 1 is posted to the
			// handler 100 ms later instead.
			if(result.isFinished){
				handler.sendEmptyMessageDelayed(1, 100);
			}else{
				showSearchResult((SearchResponse)result.payload, false);
			}
		}else if(taskId == 5){
			// 本地词库查词
			initializing = false;
			wordTask = null;
			showSearchResult((SearchResponse)result.payload, true);
		}else if(taskId == 2){
			// 获取单词发音
			releaseTask(soundTask, false);
			// releaseTask runs before the slot is cleared so the sound icon stored in the task's
			// args is swapped back from the progress bar; false means the finished task is not
			// cancelled.
			soundTask = null;
			if("ok".equals(result.status)){
				String filePath = (String)result.payload;
				// A payload of "0" is treated as the not-activated signal; any other payload is
				// treated as a file path.
				if("0".equals(filePath)){
					Toast.makeText(getApplicationContext(), "该词典未激活,每天只能发音一次",
							Toast.LENGTH_LONG).show();
				}else{
					// The file path and the package name, taken from args index 9 of the original
					// request, go to the handler as message 2 after 100 ms instead of being played
					// here.
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("filePath", filePath);
					bundle.putString("packageName", (String)result.args[9]);
					msg.setData(bundle);
					msg.what = 2;
					handler.sendMessageDelayed(msg, 100);
				}
			}else{
				Toast.makeText(getApplicationContext(), "获取单词发音失败",
						Toast.LENGTH_LONG).show();
			}
		}else if(taskId == 6){
			// 获取本地词库单词的发音文件
			releaseTask(soundTask, false);
			soundTask = null;
			if("ok".equals(result.status)){
				String filePath = (String)result.payload;
				AudioPlayer.play(filePath, this);
			}else{
				Toast.makeText(getApplicationContext(), "获取单词发音失败",
						Toast.LENGTH_LONG).show();
			}
		}else if(taskId == 3){
			// 推荐词典
			LogUtil.logInfo(TAG, "得到查询推荐词典的返回结果");
			recommendTask = null;
			hideLoading();	// 停止加载动画
			if("ok".equals(result.status)){
				// 返回个数、标签和释义
				String resultString = (String)result.payload;
				JSONObject obj = JsonUtil.parseObject(resultString);
				int count = JsonUtil.getInt(obj, "count");
				// A negative count is clamped to 0 before it is stored and shown, so the title
				// never displays a negative number.
				if(count < 0){
					count = 0;
				}
				LogUtil.logInfo(TAG, "推荐词典个数：" + count);
				recommendCount = count;
				titleNumView.setText("("+ recommendCount + ")");
				titleNumView.setVisibility(View.VISIBLE);
				
				String label = JsonUtil.getString(obj, "label");
				String define = JsonUtil.getString(obj, "define");
				// Both label and define must be non-empty; otherwise only the not-found text is
				// replaced, no recommend row is added, and the panel height stays as it was.
				if(StringUtil.isEmpty(label) || StringUtil.isEmpty(define)){
					notFoundView.setText("未找到");
				}else{
					notFoundView.setVisibility(View.GONE);
					StringPair pair = new StringPair();
					pair.setFirst(label);
					pair.setSecond(define);
					List<StringPair> pairList = new ArrayList<StringPair>();
					pairList.add(pair);
					showRecommend(pairList);
				}
			}else{
				LogUtil.logInfo(TAG, "没有查到推荐词典");
				notFoundView.setText("未找到");
			}
		}else if(taskId == 4){
			// 初始化词典
			initTask = null;
			if("ok".equals(result.status)){
				LogUtil.logInfo(TAG, "初始化海词词典成功");
				// With a search word, initializing stays true until a lookup result arrives, which
				// keeps back and outside taps from closing the window; message 3 is posted after
				// 100 ms.
				if(!StringUtil.isEmpty(searchKey)){
					initializing = true;
					handler.sendEmptyMessageDelayed(3, 100);	// 再次执行查找
				}else{
					requestWaitView.setVisibility(View.GONE);
				}
			}else{
				LogUtil.logInfo(TAG, "初始化海词词典失败");
				Toast.makeText(getApplicationContext(), "初始化海词词典失败",
						Toast.LENGTH_LONG).show();
				requestWaitView.setVisibility(View.GONE);
			}
		}else if(taskId == 7){
			// 安装词库
			installTask = null;
			if("ok".equals(result.status)){
				LogUtil.logInfo(TAG, "安装词库成功");
				// initializing is set before doSearch so the wait view shows the tall first-use
				// tip and the window cannot be closed until the local lookup returns.
				if(!StringUtil.isEmpty(searchKey)){
					initializing = true;
					doSearch(searchKey, true);	// 词库加载完后，就查询
				}else{
					requestWaitView.setVisibility(View.GONE);
				}
			}else{
				LogUtil.logInfo(TAG, "安装词库失败");
				Toast.makeText(getApplicationContext(), "词库加载失败",
						Toast.LENGTH_LONG).show();
				requestWaitView.setVisibility(View.GONE);
				DictionaryLookup.deleteDictFiles(dictKey);	// 删除可能只解压了一部分的文件
			}
		}
	}
    
    @Override
    public void onTaskFailure(int taskId, TaskResult result) {
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in every case, so it never reaches the default handling and the window
        // closes only through closeActivity; while init, install or initializing is active it is
        // swallowed with no effect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// 如果正在请求联网获取推荐词典或则数据初始化，则不允许关闭
			if(initTask != null || initializing || installTask != null){
				return true;
			}
			// While the wait view is shown, the sound task is also released with cancel so that
			// its icon is reset; closeActivity then cancels every remaining task.
			if(requestWaitView.getVisibility() == View.VISIBLE){
				releaseTask(soundTask, true);
				soundTask = null;
				closeActivity();
			}else{
				closeActivity();
			}
			return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * initConfig computes panel geometry and orientation only once at creation, so a configuration
     * change closes the window instead of laying it out again.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.logInfo(TAG, "onConfigurationChanged()");
		closeActivity();
	}
    
	@Override
	public void onPlaybackError(String filePath, boolean isNetworkError) {
		FileUtil.deleteFile(filePath);	// 音频可能没下载完整，需要删除，下次重新下载
	}

	/**
	 * Created with a reference to this activity; messages 0 to 3 are posted to it from the task
	 * callbacks and showSearchResult, each with a delay of 100 or 200 ms.
	 */
	private Handler handler = new AlleniaSdkDHandler(this);

	/**
	 * Measures a detached view with AT_MOST specs of contentWidth by maxPanelHeight, so its height
	 * is known before it is added to resultLayout; a null view yields 0.
	 */
	private int measureHeight(View view){
		int height = 0;
		if(view != null){
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxPanelHeight, View.MeasureSpec.AT_MOST);
			view.measure(widthMeasureSpec, heightMeasureSpec);
			height = view.getMeasuredHeight();
		}
		return height;
	}
	
    /**
     * Builds a plain coloured strip used as a separator; colorHex goes through Color.parseColor,
     * which throws IllegalArgumentException for a string it cannot parse.
     */
    private View createDivider(int width, int height, String colorHex){
		LinearLayout divider = new LinearLayout(this);
		LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(width, height);
		divider.setLayoutParams(dp);
		divider.setBackgroundColor(Color.parseColor(colorHex));
		return divider;
	}
    
	/**
	 * Inflates one recommend row, fills in the label and a two-colour definition, and routes
	 * clicks to the shared listener. Returns null for a null pair, a non-positive layout id or a
	 * failed inflate, and callers then skip the row.
	 */
	private View createRecommendView(StringPair pair, int layoutRes){
		// 动态生成推荐
		if(pair == null){
			return null;
		}

		View view = null;
		RelativeLayout rootLayout = null;
		View tempView = null;
		if(layoutRes <= 0){
			return null;
        }
		rootLayout = (RelativeLayout)View.inflate(getApplicationContext(), layoutRes, null);
		if(rootLayout == null){
			return null;
		}
		
		view = rootLayout;
		// label
		tempView = rootLayout.findViewWithTag("allenia_sdkb_search_result_recommend_label");
		((TextView)tempView).setText("推荐词典：" + pair.getFirst());
		// define
		tempView = rootLayout.findViewWithTag("allenia_sdkb_search_result_recommend_define");
		String tempTxt = "释义： " + pair.getSecond();
		// Characters 0 to 3 of the prefix are drawn grey and everything from index 3 to the end,
		// including the trailing space and the definition, white; the span indices depend on the
		// prefix literal keeping that length.
		SpannableString ss = new SpannableString(tempTxt);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 3, tempTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		((TextView)tempView).setText(ss);
		// 请求
		view.setOnClickListener(clickListener);
		return view;
	}
	
	/**
	 * Builds one result row from a SearchDetail: a label, an optional word, pronunciation, sound
	 * and notebook icons, and one form of definition. Which parts are visible follows from which
	 * detail fields are empty, and the row stores the detail so the shared listener can act on it.
	 * Returns null for a null detail, a non-positive layout id or a failed inflate.
	 */
	private View createResultView(SearchDetail detail, int layoutRes){
		// 动态生成结果
		if(detail == null){
			return null;
		}

		View view = null;
		AlleniaRelativeLayout rootLayout = null;
		View tempView = null;
		if(layoutRes <= 0){
			return null;
        }
		rootLayout = (AlleniaRelativeLayout)View.inflate(getApplicationContext(), layoutRes, null);
		if(rootLayout == null){
			return null;
		}
		
		// 数据准备
		String uwid = detail.getUwid();
		String word = detail.getKey();
		String title = detail.getTitle();
		String soundDesc = detail.getDictName();		// 显示为音标
		String partOfSpeech = detail.getPhonetic();	// 显示为左侧标签
		String packageName = detail.getPackageName();
		List<String> recommends = detail.getRecommends();
		
		view = rootLayout;
		// part
		tempView = rootLayout.findViewWithTag("allenia_sdkb_search_result_content_label");
		if(!StringUtil.isEmpty(partOfSpeech)){
			((TextView)tempView).setText(partOfSpeech+" :");
			tempView.setVisibility(View.VISIBLE);
		}else{
			tempView.setVisibility(View.GONE);
		}
		// word
		tempView = rootLayout.findViewWithTag("allenia_sdkb_search_result_content_key");
		if(word != null && !word.equals(searchKey)){
			// 与搜索关键字不一样的时候，才显示word
			((TextView)tempView).setText(word);
			tempView.setVisibility(View.VISIBLE);
		}else{
			tempView.setVisibility(View.GONE);
		}
		
		// pron
		TextView pronTextView = (TextView)(rootLayout.findViewWithTag("allenia_sdkb_search_result_content_pron"));
		if(!StringUtil.isEmpty(soundDesc)){
			pronTextView.setVisibility(View.VISIBLE);
			pronTextView.setText("["+soundDesc+"]");
			if(typeface != null){
				pronTextView.setTypeface(typeface);
			}
		}else{
			pronTextView.setVisibility(View.GONE);
		}
		// sound
		AlleniaLinearLayout soundView = (AlleniaLinearLayout)rootLayout.findViewWithTag("allenia_sdkb_search_result_content_sound");
		// The sound icon needs all four of uwid, key, title and package name, the same checks
		// playSound repeats before it starts task 2.
		boolean bool = !StringUtil.isEmpty(uwid)
						&& !StringUtil.isEmpty(word)
						&& !StringUtil.isEmpty(title)
						&& !StringUtil.isEmpty(packageName);
		if(bool){
			soundView.setVisibility(View.VISIBLE);
			soundView.setOnClickListener(clickListener);
			soundView.detail = detail;
		}else{
			soundView.setVisibility(View.GONE);
		}
		// scb
		AlleniaImageView scbView = (AlleniaImageView)rootLayout.findViewWithTag("allenia_sdkb_search_result_content_scb");
		bool = !StringUtil.isEmpty(uwid)
				&& !StringUtil.isEmpty(packageName);
		// The notebook icon appears only when uwid and package name exist and isAllowSound is
		// false. An already-added word gets the added icon and no click listener, so this row
		// cannot add it again.
		bool = bool && !detail.isAllowSound();
		if(bool){
			scbView.setVisibility(View.VISIBLE);
			scbView.detail = detail;
			if(detail.isInstalled()){
				scbView.setOnClickListener(null);
				if(alreadyAddIconRes > 0){
					scbView.setImageResource(alreadyAddIconRes);
				}
			}else{
				if(notAddIconRes > 0){
					scbView.setImageResource(notAddIconRes);
				}
				scbView.setOnClickListener(clickListener);
			}
		}else{
			scbView.setVisibility(View.GONE);
		}
		// pronsound
		View pronsoundView = rootLayout.findViewWithTag("allenia_sdkb_search_result_content_pronsound");
		// The pronunciation row is hidden only when all three of its children are hidden; when
		// visible, it also takes the click listener.
		if(pronTextView.getVisibility() != View.VISIBLE
				&& soundView.getVisibility() != View.VISIBLE
				&& scbView.getVisibility() != View.VISIBLE){
			pronsoundView.setVisibility(View.GONE);
		}else{
			pronsoundView.setVisibility(View.VISIBLE);
			pronsoundView.setOnClickListener(clickListener);
		}
		//summary or define
		AlleniaTextView textView = (AlleniaTextView)rootLayout.findViewWithTag("allenia_sdkb_search_result_content_textDef");
		AlleniaImageView imgView = (AlleniaImageView)rootLayout.findViewWithTag("allenia_sdkb_search_result_content_imageDef");
		int topSpace = 0;
		// topSpace stays 0 unless that row is hidden, and the image height below adds it so the
		// padded bitmap is not clipped.
		if(pronsoundView.getVisibility() != View.VISIBLE){
			// 音标行隐藏时，释义需要补偿顶部空间
    		topSpace = StringUtil.dpToPx(getApplicationContext(), 10);
    		textView.setPadding(0, topSpace, 0, 0);
    		imgView.setPadding(0, topSpace, 0, 0);
		}
		// 缺省的时候的显示
		textView.setVisibility(View.GONE);
		imgView.setVisibility(View.GONE);
		// Only one definition form is shown, in this priority: the built-in link text, then the
		// recommends list, then the decoded summary image. If the summary does not decode to a
		// bitmap, no definition is shown at all.
		if(detail.isBuiltin()){
			String temp = "联网查询";
			SpannableString tempSpan = new SpannableString(temp);
			tempSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, temp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tempSpan.setSpan(new UnderlineSpan(), 0, temp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			textView.setVisibility(View.VISIBLE);
			textView.setText(tempSpan);
		}else if(!StringUtil.isEmpty(recommends)){
			// Entries are joined with <br> and parsed as HTML, so each one appears on its own line
			// and markup inside an entry is rendered; for entries a and b the source is a<br>b.
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<recommends.size(); i++){
				sb.append(recommends.get(i));
				if(i < recommends.size()-1){
					sb.append("<br>");
				}
			}
			textView.setText(Html.fromHtml(sb.toString()));
			textView.setVisibility(View.VISIBLE);
		}else if(!StringUtil.isEmpty(detail.getSummary())){
			Bitmap bitmap = Base64BitmapDecoder.decodeBase64Bitmap(detail.getSummary());
			if(bitmap != null){
				LinearLayout.LayoutParams justTextLayoutParams = (LinearLayout.LayoutParams)imgView.getLayoutParams();
				justTextLayoutParams.height = topSpace + bitmap.getHeight()+ StringUtil.dpToPx(getApplicationContext(), 6);
				imgView.setLayoutParams(justTextLayoutParams);
				imgView.setVisibility(View.VISIBLE);
				imgView.setImageBitmap(bitmap);
			}
		}
		// 请求
		rootLayout.detail = detail;
		// The detail is stored on the custom layout so the shared listener can reach it from the
		// clicked view.
		rootLayout.setOnClickListener(clickListener);
		return view;
	}
	
	/**
	 * Wraps each built result row in the content container, adding a 1 px divider after each built
	 * row except the final list entry. Returns null for an empty list, a missing layout or when no
	 * row could be built, so showSearchResult can treat null as no results.
	 */
	private View createContentView(List<SearchDetail> searchList){
		// 动态生成内容
		if(StringUtil.isEmpty(searchList)){
			return null;
		}

		View view = null;
		int layoutRes = 0;
		int itemRes = 0;
		LinearLayout rootLayout = null;
		
		layoutRes = ResourceUtil.getResourceId(getApplication(), "layout", "allenia_sdkb_search_result_content");
		if(layoutRes <= 0){
			return null;
        }
		rootLayout = (LinearLayout)View.inflate(getApplicationContext(), layoutRes, null);
		if(rootLayout == null){
			return null;
		}
		itemRes = ResourceUtil.getResourceId(getApplication(), "layout", "allenia_sdkb_search_result_content_item");
		for(int i=0; i<searchList.size(); i++){
			view = createResultView(searchList.get(i), itemRes);
			if(view != null){
				rootLayout.addView(view);
				if(i < searchList.size()-1){
					rootLayout.addView(createDivider(ViewGroup.LayoutParams.MATCH_PARENT, 1, "#999999"));
				}
			}
		}
		
		return rootLayout.getChildCount() <= 0 ? null : (View)rootLayout;
	}
	
	/**
	 * Builds the recommend section the same way; pairList must not be null because its size is
	 * read directly. When hasContent is true, a leading divider is inserted at index 0 to separate
	 * the section from the results above.
	 */
	private View createRecommendList(List<StringPair> pairList, boolean hasContent){
		// 动态生成推荐，分割线应该在上面。
		View view = null;
		int layoutRes = 0;
		int itemRes = 0;
		LinearLayout rootLayout = null;
		
		layoutRes = ResourceUtil.getResourceId(getApplication(), "layout", "allenia_sdkb_search_result_recommend");
		if(layoutRes <= 0){
			return null;
        }
		rootLayout = (LinearLayout)View.inflate(getApplicationContext(), layoutRes, null);
		if(rootLayout == null){
			return null;
		}
		itemRes = ResourceUtil.getResourceId(getApplication(), "layout", "allenia_sdkb_search_result_recommend_item");
		for(int i=0; i<pairList.size(); i++){
			view = createRecommendView(pairList.get(i), itemRes);
			if(view != null){
				rootLayout.addView(view);
				if(i < pairList.size()-1){
					rootLayout.addView(createDivider(ViewGroup.LayoutParams.MATCH_PARENT, 1, "#999999"));
				}
			}
		}
		
		if(rootLayout.getChildCount() > 0){
			if(hasContent){	// 之前有过内容，需要与之区分
				rootLayout.addView(createDivider(ViewGroup.LayoutParams.MATCH_PARENT, 1, "#999999"), 0);
			}
			return (View)rootLayout;
		}else{
			return null;
		}
	}

	/**
	 * Grows the panel from zero to full size over 100 ms around an absolute pivot in the panel's
	 * own pixels; layoutPanel passes y 0 to grow downward from the tap and y equal to the height
	 * to grow upward toward it.
	 */
	private void animateScale(int x, float y){
		// 从点击位置展开面板
		ScaleAnimation animBg = new ScaleAnimation(0f,1f,0f,1f,x,y);
		animBg.setDuration(100);
    	searchView.startAnimation(animBg);
	}
	
	/**
	 * Sets the panel's height and top margin, and in landscape its left margin, through its
	 * LinearLayout params, choosing a side of the tap by the space available. Placement prefers
	 * below the tap, then above it, then a shrunken panel on either side if at least
	 * minPanelHeight fits, then the vertical centre. States 2 and 3 treat topMargin 0 as not yet
	 * placed, so only their first call picks a side and animates; later calls resize within the
	 * stored layoutMode.
	 */
	private void layoutPanel(int state, int viewHeight){
		// state: 1-初始 2-显示查词结果 3-等待查词 4-初始化词典 5-追加推荐词典 6-加载词库
		// 面板优先放在点击处下方，其次上方，都放不下则居中
		int leftMargin = 0;
		int animMode = 3;	// 1-在点击处上方 2-在点击处下方 3-居中，不做动画
		// State 1 is the fixed-size download-tip panel; it places and animates the panel but
		// leaves layoutMode unchanged.
		if(state == 1){
			int panelHeight = toolbarHeight + margin20 + spacing20;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)searchView.getLayoutParams();
			lp.height = panelHeight;
			
			// Both spaces keep a margin10 gap from the screen edge. Example: usableHeight 1920,
			// clickDownY 1500, clickUpY 1450 and margin10 30 give spaceBelow 390 and spaceAbove
			// 1420.
			int spaceBelow = usableHeight - clickDownY - margin10;
			int spaceAbove = clickUpY - margin10;
			int topMargin = 0;
			if(spaceBelow >= panelHeight){
				topMargin = clickDownY;
				animMode = 2;
			}else if(spaceAbove >= panelHeight){
				topMargin = clickUpY - panelHeight;
				animMode = 1;
			}else if(spaceBelow >= minPanelHeight){
				topMargin = clickDownY;
				animMode = 2;
				panelHeight = spaceBelow;
			}else if(spaceAbove >= minPanelHeight){
				topMargin = margin10;
				animMode = 1;
				panelHeight = spaceAbove;
			}else{
				// Centred case; animMode stays 3, so no animation runs.
				topMargin = (usableHeight - panelHeight) / 2;
			}
			
			lp.topMargin = topMargin;
			lp.height = panelHeight;
			
			int pivotX = 0;
			// Landscape example with screenWidth 1920, panel width 1012 and margin10 30: a tap at
			// x 800 gives pivotX 770, capped to 506, so leftMargin 294 centres the panel on the
			// tap. A tap at x 1700 has spaceRight 190, so pivotX becomes 822 and the right edge
			// lands 30 px from the screen edge.
			if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				pivotX = clickX - margin10;
				int spaceRight = screenWidth - clickX - margin10;
				if(spaceRight >= lp.width){
					if(pivotX >= lp.width/2){
						pivotX = lp.width/2;
					}
				}else if(pivotX >= lp.width){
					if(spaceRight >= lp.width){
						pivotX = lp.width/2;
					}else{
						pivotX = lp.width - spaceRight;
					}
				}else{
					// Neither side leaves a full panel width to spare, so the panel is centred on
					// the tap.
					pivotX = lp.width/2;
				}
				leftMargin = clickX - pivotX;
			}else{
				// Portrait only computes the pivot: the tap x minus the centred panel's left edge.
				// For example, screenWidth 1080 and width 1012 put a tap at x 500 at pivotX 466.
				pivotX = clickX - (screenWidth - lp.width)/2;
			}
			
			lp.leftMargin = leftMargin;
			
			if(animMode == 1){
				animateScale(pivotX, lp.height);
			}else if(animMode == 2){
				animateScale(pivotX, 0);
			}
		}else if(state == 2){
			// The result height is the toolbar, both margins and the content, capped at
			// maxPanelHeight; it may shrink further to the space on the chosen side.
			int panelHeight = toolbarHeight + margin20 + spacing30 + viewHeight;
			if(panelHeight > maxPanelHeight){
				panelHeight = maxPanelHeight;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)searchView.getLayoutParams();
			
			// Example with the earlier numbers and panelHeight 864: only 390 fits below but 1420
			// fits above, so topMargin becomes 586, layoutMode 1, and the panel grows upward.
			if(lp.topMargin == 0){
				// 首次定位
				int spaceBelow = usableHeight - clickDownY - margin10;
				int spaceAbove = clickUpY - margin10;
				int topMargin = 0;
				if(spaceBelow >= panelHeight){
					topMargin = clickDownY;
					layoutMode = 2;
					animMode = 2;
				}else if(spaceAbove >= panelHeight){
					topMargin = clickUpY - panelHeight;
					layoutMode = 1;
					animMode = 1;
				}else if(spaceBelow >= minPanelHeight){
					topMargin = clickDownY;
					layoutMode = 2;
					animMode = 2;
					panelHeight = spaceBelow;
				}else if(spaceAbove >= minPanelHeight){
					topMargin = margin10;
					layoutMode = 1;
					animMode = 1;
					panelHeight = spaceAbove;
				}else{
					topMargin = (usableHeight - panelHeight) / 2;
					layoutMode = 3;
				}
				
				lp.topMargin = topMargin;
				lp.height = panelHeight;
				
				int pivotX = 0;
				if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					pivotX = clickX - margin10;
					int spaceRight = screenWidth - clickX - margin10;
					if(spaceRight >= lp.width){
						if(pivotX >= lp.width/2){
							pivotX = lp.width/2;
						}
					}else if(pivotX >= lp.width){
						if(spaceRight >= lp.width){
							pivotX = lp.width/2;
						}else{
							pivotX = lp.width - spaceRight;
						}
					}else{
						pivotX = lp.width/2;
					}
					leftMargin = clickX - pivotX;
				}else{
					pivotX = clickX - (screenWidth - lp.width)/2;
				}
				
				lp.leftMargin = leftMargin;
				
				if(animMode == 1){
					animateScale(pivotX, lp.height);
				}else if(animMode == 2){
					animateScale(pivotX, 0);
				}
			}else{
				// 已定位过，按当前模式调整高度
				int spaceBelow = usableHeight - clickDownY - margin10;
				int spaceAbove = clickUpY - margin10;
				if(layoutMode == 2){
					if(spaceBelow < panelHeight){
						panelHeight = spaceBelow;
					}
				}else if(layoutMode == 1){
					if(spaceAbove >= panelHeight){
						lp.topMargin = clickUpY - panelHeight;
					}else{
						lp.topMargin = clickUpY - spaceAbove;
						panelHeight = spaceAbove;
					}
				}else if(layoutMode == 3){
					lp.topMargin = (usableHeight - panelHeight) / 2;
				}
				lp.height = panelHeight;
			}
		}else if(state == 3){
			// State 3 is the small wait panel. Its side is chosen as if at least minPanelHeight
			// were needed, so the later, taller result fits on the same side, yet only viewHeight
			// is applied now.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)searchView.getLayoutParams();
			lp.height = viewHeight;

			if(lp.topMargin == 0){
				// 首次定位，至少按最小高度判断
				int spaceBelow = usableHeight - clickDownY - margin10;
				int spaceAbove = clickUpY - margin10;
				int needHeight = viewHeight >= minPanelHeight ? viewHeight : minPanelHeight;
				int topMargin = 0;
				if(spaceBelow >= needHeight){
					topMargin = clickDownY;
					layoutMode = 2;
					animMode = 2;
				}else if(spaceAbove >= needHeight){
					topMargin = clickUpY - viewHeight;
					layoutMode = 1;
					animMode = 1;
				}else{
					topMargin = (usableHeight - viewHeight) / 2;
					layoutMode = 3;
				}
				lp.topMargin = topMargin;
				lp.height = viewHeight;
				
				int pivotX = 0;
				if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					pivotX = clickX - margin10;
					int spaceRight = screenWidth - clickX - margin10;
					if(spaceRight >= lp.width){
						if(pivotX >= lp.width/2){
							pivotX = lp.width/2;
						}
					}else if(pivotX >= lp.width){
						if(spaceRight >= lp.width){
							pivotX = lp.width/2;
						}else{
							pivotX = lp.width - spaceRight;
						}
					}else{
						pivotX = lp.width/2;
					}
					leftMargin = clickX - pivotX;
				}else{
					pivotX = clickX - (screenWidth - lp.width)/2;
				}
				
				lp.leftMargin = leftMargin;
				
				if(animMode == 1){
					animateScale(pivotX, lp.height);
				}else if(animMode == 2){
					animateScale(pivotX, 0);
				}
			}else if(layoutMode != 2){
				// Already placed: mode 2 keeps its top margin, so only the height changes; mode 1
				// moves the top to keep the bottom at the tap, and mode 3 re-centres.
				if(layoutMode == 1){
					lp.topMargin = clickUpY - viewHeight;
				}else if(layoutMode == 3){
					lp.topMargin = (usableHeight - viewHeight) / 2;
				}
			}
		}else if(state == 4){
			// State 4 is the tall init wait panel; it does not choose a side and relies on the
			// layoutMode from an earlier placement.
			int panelHeight = toolbarHeight + margin20;
			panelHeight = requestWaitTallHeight + panelHeight;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)searchView.getLayoutParams();
			lp.height = panelHeight;
			if(layoutMode != 2){
				if(layoutMode == 1){
					lp.topMargin = clickUpY - panelHeight;
				}else if(layoutMode == 3){
					lp.topMargin = (usableHeight - panelHeight) / 2;
				}
			}
		}else if(state == 5){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)searchView.getLayoutParams();
			// State 5 appends recommend content: viewHeight is added to the current height, then
			// modes 2 and 1 clamp the sum to the room on their side, while the centred mode keeps
			// the full sum.
			int panelHeight = viewHeight + lp.height;
			
			int spaceBelow = usableHeight - clickDownY - margin10;
			int spaceAbove = clickUpY - margin10;
			int newHeight = 0;
			if(layoutMode == 2){
				if(spaceBelow >= panelHeight){
					newHeight = panelHeight;
				}else{
					newHeight = spaceBelow;
				}
			}else if(layoutMode == 1){
				if(spaceAbove >= panelHeight){
					lp.topMargin = clickUpY - panelHeight;
					newHeight = panelHeight;
				}else{
					lp.topMargin = clickUpY - spaceAbove;
					newHeight = spaceAbove;
				}
			}else{
				if(layoutMode == 3){
					lp.topMargin = (usableHeight - panelHeight) / 2;
				}
				newHeight = panelHeight;
			}
			
			lp.height = newHeight;
		}else if(state == 6){
			// State 6 is the install wait panel; unlike state 3, it re-chooses a side and animates
			// on every call, whatever was placed before.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)searchView.getLayoutParams();
			lp.height = viewHeight;
			
			// 至少按最小高度判断
			int spaceBelow = usableHeight - clickDownY - margin10;
			int spaceAbove = clickUpY - margin10;
			int needHeight = viewHeight >= minPanelHeight ? viewHeight : minPanelHeight;
			int topMargin = 0;
			if(spaceBelow >= needHeight){
				topMargin = clickDownY;
				layoutMode = 2;
				animMode = 2;
			}else if(spaceAbove >= needHeight){
				topMargin = clickUpY - viewHeight;
				layoutMode = 1;
				animMode = 1;
			}else{
				topMargin = (usableHeight - viewHeight) / 2;
				layoutMode = 3;
			}
			
			lp.topMargin = topMargin;
			lp.height = viewHeight;
			
			int pivotX = 0;
			if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				pivotX = clickX - margin10;
				int spaceRight = screenWidth - clickX - margin10;
				if(spaceRight >= lp.width){
					if(pivotX >= lp.width/2){
						pivotX = lp.width/2;
					}
				}else if(pivotX >= lp.width){
					if(spaceRight >= lp.width){
						pivotX = lp.width/2;
					}else{
						pivotX = lp.width - spaceRight;
					}
				}else{
					pivotX = lp.width/2;
				}
				leftMargin = clickX - pivotX;
			}else{
				pivotX = clickX - (screenWidth - lp.width)/2;
			}
			
			lp.leftMargin = leftMargin;
			
			if(animMode == 1){
				animateScale(pivotX, lp.height);
			}else if(animMode == 2){
				animateScale(pivotX, 0);
			}
		}
	}
	
	/**
	 * Replaces the panel with the bottom download sheet and stores the mode and file on
	 * downloadBtn for the click listener. For modes 1 to 3, a non-null path means the package file
	 * already exists, so the button reads as install rather than download; mode 0 leaves the
	 * button text as it was and only marks isCiku.
	 */
	void showDownloadPrompt(int mode, String path){
		// 隐藏搜索框，显示下载框
		// mode: 0-词库 1-更多词典 2-详细讲解 3-联网查询
		searchView.setVisibility(View.GONE);
		downloadView.setVisibility(View.VISIBLE);
		
		// isCiku and downloadFile are reset on every call, so values from an earlier prompt never
		// carry over.
		downloadBtn.isCiku = false;
		downloadBtn.downloadFile = path;
		if(mode == 0){
			downloadTextView.setText("开启词典功能，请下载本地词库（约6M）");
			downloadBtn.isCiku = true;
		}else if(mode == 1){
			downloadTextView.setText("参考更多好词典，请下载安装海词（约16M）");
			if(path != null){
				downloadBtn.setText("安装");
			}else{
				downloadBtn.setText("下载");
			}
		}else if(mode == 2){
			downloadTextView.setText("查看详细讲解，请下载安装海词（约16M）");
			if(path != null){
				downloadBtn.setText("安装");
			}else{
				downloadBtn.setText("下载");
			}
		}else if(mode == 3){
			downloadTextView.setText("联网查询，请下载安装海词（约16M）");
			if(path != null){
				downloadBtn.setText("安装");
			}else{
				downloadBtn.setText("下载");
			}
		}
		
		// 从底部滑入
		TranslateAnimation animation = new TranslateAnimation(0, 0, downloadOffsetY, 0);
		animation.setDuration(100);
		downloadBottomView.startAnimation(animation);
	}
	
	
    /**
     * Field initialisers run at construction, so this listener and the handler exist before
     * onCreate calls bindViews.
     */
    private	View.OnClickListener clickListener = new AlleniaSdkDClickListener(this);
    
	/**
	 * Looks up every view by its tag and casts it to the expected type, so a tagged view of a
	 * different type fails here with ClassCastException. Every clickable part shares the single
	 * clickListener.
	 */
	private void bindViews(LinearLayout rootLayout){
		// 所有元素通过tag从根布局查找
    	if(rootLayout == null){
    		return;
    	}
    	if(orientation == Configuration.ORIENTATION_PORTRAIT){
    		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);	// 设置居中
    	}
    	
    	// 查词面板
    	searchView = rootLayout.findViewWithTag("allenia_sdkb_search");
    	toolView = rootLayout.findViewWithTag("allenia_sdkb_search_tool");
    	correctBtn = (TextView)rootLayout.findViewWithTag("allenia_sdkb_search_tool_btn1");
    	copyBtn = (TextView)rootLayout.findViewWithTag("allenia_sdkb_search_tool_btn2");
    	highlightBtn = (TextView)rootLayout.findViewWithTag("allenia_sdkb_search_tool_btn3");
    	noteBtn = (TextView)rootLayout.findViewWithTag("allenia_sdkb_search_tool_btn4");
    	shareBtn = (TextView)rootLayout.findViewWithTag("allenia_sdkb_search_tool_btn5");
    	correctBtn.setText("纠错");
    	copyBtn.setText("复制");
    	highlightBtn.setText("高亮");
    	noteBtn.setText("笔记");
    	shareBtn.setText("分享");
    	correctBtn.setOnClickListener(clickListener);
    	copyBtn.setOnClickListener(clickListener);
    	highlightBtn.setOnClickListener(clickListener);
    	noteBtn.setOnClickListener(clickListener);
    	shareBtn.setOnClickListener(clickListener);
    	
    	resultLayout = (LinearLayout)rootLayout.findViewWithTag("allenia_sdkb_search_result");
    	tipView = (AlleniaTextView)rootLayout.findViewWithTag("allenia_sdkb_search_result_tip");
    	tipView.setOnClickListener(clickListener);
    	titleView = rootLayout.findViewWithTag("allenia_sdkb_search_result_title");
    	titleKeyView = (TextView)rootLayout.findViewWithTag("allenia_sdkb_search_result_title_key");
    	titleIconView = (ImageView)rootLayout.findViewWithTag("allenia_sdkb_search_result_title_icon");
    	titleTextView = (TextView)rootLayout.findViewWithTag("allenia_sdkb_search_result_title_text");
    	titleNumView = (TextView)rootLayout.findViewWithTag("allenia_sdkb_search_result_title_num");
    	titleReqView = (ImageView)rootLayout.findViewWithTag("allenia_sdkb_search_result_title_req");
    	notFoundView = (TextView)rootLayout.findViewWithTag("allenia_sdkb_search_result_notfound_tip");
    	titleTextView.setText("参考词典");
    	titleNumView.setText("(10)");	// 开始默认，查询完毕会动态传个数进去
    	titleNumView.setVisibility(View.GONE);	// 开始默认是隐藏
    	titleReqView.setVisibility(View.GONE);	// 开始默认不显示请求中
    	notFoundView.setVisibility(View.GONE);	// 开始默认是隐藏
    	titleIconView.setOnClickListener(clickListener);
	    titleTextView.setOnClickListener(clickListener);
	    titleNumView.setOnClickListener(clickListener);
	    
	    requestWaitView = rootLayout.findViewWithTag("allenia_sdkb_search_requestwait");
	    requestWaitTipView = (TextView)rootLayout.findViewWithTag("allenia_sdkb_search_requestwait_tip");
	    
	    downloadView = rootLayout.findViewWithTag("allenia_sdkb_download");
	    downloadBottomView = rootLayout.findViewWithTag("allenia_sdkb_download_bottom");
	    downloadTipView = (TextView)rootLayout.findViewWithTag("allenia_sdkb_download_bottom_tip");
	    downloadTextView = (TextView)rootLayout.findViewWithTag("allenia_sdkb_download_bottom_text");
	    downloadCancelBtn = (TextView)rootLayout.findViewWithTag("allenia_sdkb_download_bottom_btn1");
	    downloadBtn = (AlleniaTextView)rootLayout.findViewWithTag("allenia_sdkb_download_bottom_btn2");
	    downloadTipView.setText("提示");
	    downloadTextView.setText("开启词典功能，请下载安装海词（约16M）");
	    downloadCancelBtn.setText("取消");
	    downloadBtn.setText("下载");
	    downloadCancelBtn.setOnClickListener(clickListener);
	    downloadBtn.setOnClickListener(clickListener);
    }
	
	/**
	 * 查词结果回来后的操作。
	 */
	private void showSearchResult(SearchResponse respBean, boolean fromCache){
		// Shows a lookup response, replacing any earlier results and recommend request; respBean
		// may be null, which is handled as no results, with recommendNet taken from fromCache.
		requestWaitView.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		tipView.setVisibility(View.GONE);
		
		clearResultViews();
		
		// 只允许存在一个推荐线程
		if(recommendTask != null){
			recommendTask.cancelTask();
			recommendTask = null;
			hideLoading();
		}
		
		List<SearchDetail> searchList = null;
		// recommendNet starts as the opposite of fromCache, but a non-null response overwrites it
		// with its own flag.
		boolean recommendNet = true;
		int resultCount = 0;
		if(fromCache){
			recommendNet = false;
		}
		if(respBean != null){
			searchList = respBean.getResults();
			recommendNet = respBean.getRecommendNet();
			resultCount = respBean.getCount();
			titleTextView.setText(respBean.getTip());
		}
		titleKeyView.setText(searchKey);
		titleKeyView.setTextColor(Color.parseColor("#ddaa6b"));
		titleKeyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		int layoutHeight = 0;
		// The content is measured before it is added; with no results, the not-found line counts
		// as recommendTitleHeight, which showRecommend later subtracts again.
		View result = createContentView(searchList);
		if(result != null){
			layoutHeight += measureHeight(result);
			resultLayout.addView(result);
		}else{
			// 没找到结果，需要请求推荐词典时先提示正在查询
			if(recommendNet){
				notFoundView.setText("正在查询推荐词典");	// 请求完毕后动态改
			}else{
				notFoundView.setText("未找到");
			}
			notFoundView.setVisibility(View.VISIBLE);
			layoutHeight = recommendTitleHeight;
		}
		
		// State 2 sizes the panel around this content height and, on the first call, also places
		// it.
		layoutPanel(2, layoutHeight);
		
		if(recommendNet){
			// When the network should be asked, the count is reset and message 0 is posted after
			// 200 ms; otherwise a positive local count is shown directly, so 3 becomes (3).
			recommendCount = 0;	// 先设置为初始化状态
			handler.sendEmptyMessageDelayed(0, 200);	// 延迟加载推荐词典
		}else if(resultCount > 0){
			recommendCount = resultCount;
			titleNumView.setText("("+ resultCount + ")");
			titleNumView.setVisibility(View.VISIBLE);
		}else{
			titleNumView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Resets the sound icon held in the task's argument array and optionally cancels the task. It
	 * reads index 10 for the 11-element network sound args and index 2 for the 3-element local
	 * sound args, so it must only be given a sound task; a null task does nothing.
	 */
	private void releaseTask(TaskRunner task, boolean doCancel){
		if(task != null){
			Object[] args = task.getArgs();
			// 发音任务结束或取消时，将发音图标复位
			if(args != null){
				if(args.length >= 11){
					resetSoundIcon((AlleniaLinearLayout)args[10]);
				}else if(args.length >= 3){
					resetSoundIcon((AlleniaLinearLayout)args[2]);
				}
			}
			if(doCancel){
				task.cancelTask();
			}
		}
	}
	
	/**
	 * Inserts the word into the notebook through a content provider and reads the outcome from the
	 * returned URI. Status 1 marks the detail installed and switches the icon, and status 0 shows
	 * a not-activated toast. A null URI, a path without a status segment, any other status or an
	 * exception ends with the final warning.
	 */
	void addWordToNotebook(AlleniaImageView scbIcon){
		if(scbIcon == null || scbIcon.detail == null){
			return;
		}
		SearchDetail data = scbIcon.detail;
		String uwid = data.getUwid();
		String packagename = data.getPackageName();
		if(StringUtil.isEmpty(uwid) || StringUtil.isEmpty(packagename)){
			return;
		}
		try {
			// 构造插入数据
			ContentValues contentValues = RequestValuesFactory.buildRequestValues(sdkId, sdkSecret, deviceId, sdkSubId);
			// A null from RequestValuesFactory stops the insert without logging anything.
			if(contentValues == null){
				return;
			}
			contentValues.put("search_uwid", uwid);
			contentValues.put("search_packagename", packagename);
			
			Uri resultUri = getApplicationContext().getContentResolver().insert(
					Uri.parse("content://cn.soldedor.android.pro.contentprovider_searchword/add_scb"), contentValues);
			if(resultUri == null){
				LogUtil.logWarn(TAG, "添加单词失败");
				return;
			}
			LogUtil.logInfo(TAG, resultUri.toString());
			// 返回的uri末段为状态：1-添加成功 0-词典未激活
			int firstLength = resultUri.getPath().indexOf("/", 1);
			// The status is everything after the second slash: for a path /abc/1, indexOf returns
			// 4 and substring(5) gives 1. A path with no second slash gives -1 and falls through
			// to the warning.
			if(firstLength > 0){
				String status = resultUri.getPath().substring(firstLength+1);
				if("1".equals(status)){
					LogUtil.logWarn(TAG, "添加成功");
					scbIcon.detail.setInstalled(true);
					// 设置已添加时的图标
					Drawable drawable = ResourceUtil.getDrawable2(getApplicationContext(), "drawable", "allenia_pop_already_add");
					if(drawable != null){
						scbIcon.setImageDrawable(drawable);
					}
					return;
				}else if("0".equals(status)){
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
	 * Plays or fetches the pronunciation for one result row. Layout type 1 uses a local cache
	 * named by the MD5 of the title and downloads through task 6 only when that file is missing;
	 * other rows go through network task 2. In both fetch paths, the icon is swapped for a
	 * progress bar, which releaseTask restores when the task ends or is replaced.
	 */
	void playSound(AlleniaLinearLayout soundLayout){
		if(soundLayout == null || soundLayout.detail == null){
			return;
		}
		if(soundLayout.detail.getLayoutType() == 1){
			// 本地词库的单词，发音文件缓存在本地
			String word = soundLayout.detail.getTitle();
			String soundPath = FileUtil.getSoundDir(getApplicationContext());
			if(!StringUtil.isEmpty(soundPath)){
				String filePath = null;
				filePath = soundPath + Md5Util.md5(word);
				if(FileUtil.fileExists(filePath)){
					// 存在则播放
					AudioPlayer.play(filePath, this);
				}else{
					// Without a network connection only a toast is shown, and the icon is left as
					// it was.
					if(!NetworkUtil.isAnyNetworkConnected(getApplicationContext())){
						Toast.makeText(getApplicationContext(), "无有效网络,请检查您的网络连接",
								Toast.LENGTH_LONG).show();
					}else{
						View imgView = soundLayout.findViewWithTag("allenia_sdkb_search_result_content_sound_iv");
						if(imgView != null){
							imgView.setVisibility(View.GONE);
						}
						View pbView = soundLayout.findViewWithTag("allenia_sdkb_search_result_content_sound_pb");
						if(pbView != null){
							pbView.setVisibility(View.VISIBLE);
						}
						// The previous sound task is cancelled and its icon reset before the new
						// task takes the slot, so only one pronunciation request is tracked at a
						// time.
						releaseTask(soundTask, true);
						Object[] args = new Object[3];
						//   0                 1           2        
						//context        wordString  soundLayout
						args[0] = getApplicationContext();
						args[1] = word;
						args[2] = soundLayout;
						soundTask = new TaskRunner(6, args, this);
						soundTask.execute(new String[]{""});
					}
				}
			}
		}else{
			SearchDetail detail = soundLayout.detail;
			String uwid = detail.getUwid();
			String word = detail.getKey();
			String title = detail.getTitle();
			// statusCode travels in args index 8 as a boxed Integer.
			int statusCode = detail.getStatusCode();
			String packageName = detail.getPackageName();
			if(StringUtil.isEmpty(uwid)
					|| StringUtil.isEmpty(word)
					|| StringUtil.isEmpty(title)
					|| StringUtil.isEmpty(packageName)){
				return;
			}
			// 显示进度条
			View iconView = soundLayout.findViewWithTag("allenia_sdkb_search_result_content_sound_iv");
			if(iconView != null){
				iconView.setVisibility(View.GONE);
			}
			View pbView = soundLayout.findViewWithTag("allenia_sdkb_search_result_content_sound_pb");
			if(pbView != null){
				pbView.setVisibility(View.VISIBLE);
			}
			releaseTask(soundTask, true);
			Object[] args = new Object[11];
			//   0        1        2          3         4         5     6     7      8           9            10
			//context  sdkId  sdkSecret  sdkSubId  deviceId  uwid  word  title  statusCode  packageName  soundLayout
			args[0] = getApplicationContext();
			args[1] = sdkId;
			args[2] = sdkSecret;
			args[3] = sdkSubId;
			args[4] = deviceId;
			args[5] = uwid;
			args[6] = word;
			args[7] = title;
			args[8] = statusCode;
			args[9] = packageName;
			args[10] = soundLayout;
			soundTask = new TaskRunner(2, args, this);
			soundTask.execute(new String[]{""});
		}
		
	}
	
	/**
	 * Opens the detail through a thread when the external app is installed at the required
	 * version. Otherwise it prompts to install an already downloaded package, or to download one;
	 * built-in details use prompt mode 3 and others mode 2. If the package download is already
	 * running, only a toast is shown.
	 */
	void openWordInApp(SearchDetail detail){
		if(detail != null){
			final String pckString = "cn.soldedor.android.pro";
			final String versionString = "5.3.0";
			if(!PackageUtil.isPackageVersionAtLeast(this, pckString, versionString)){
    			String fileName = getApkFileName();
    			String filePath = FileUtil.findApkPath(getApplicationContext(), fileName);
    			if(filePath != null){
    				if(detail.isBuiltin()){
    					showDownloadPrompt(3, filePath);
    				}else{
    					showDownloadPrompt(2, filePath);
    				}
    			}else{
    				// isCiku separates the dictionary archive download from the package download,
    				// so a running dictionary download does not suppress this prompt.
    				if(apkDownloader.isDownloading() && !apkDownloader.isCiku()){
    					Toast.makeText(getApplicationContext(), "后台下载开启，完成后自动通知", Toast.LENGTH_LONG).show();
    				}else{
    					if(detail.isBuiltin()){
    						showDownloadPrompt(3, null);
    					}else{
    						showDownloadPrompt(2, null);
    					}
    				}
    			}
			}else{
				new AlleniaSdkDLookDetailThread(this, detail).start();
			}
		}
	}

	/**
	 * Starts the worker thread only when both values are non-empty; otherwise the call does
	 * nothing.
	 */
	void startDictDownload(String summaryUrl, String packageName){
		if(!StringUtil.isEmpty(summaryUrl)
				&& !StringUtil.isEmpty(packageName)){
			new AlleniaSdkDSoundThread(this, summaryUrl, packageName).start();
		}
	}
	
	/**
	 * Reverses the swap done in playSound: the icon becomes visible and the progress bar gone. A
	 * null layout or a missing child is skipped.
	 */
	private void resetSoundIcon(AlleniaLinearLayout soundLayout){
		if(soundLayout != null){
			View soundIcon =  soundLayout.findViewWithTag("allenia_sdkb_search_result_content_sound_iv");
			if(soundIcon != null){
				soundIcon.setVisibility(View.VISIBLE);
			}
			View soundPb =  soundLayout.findViewWithTag("allenia_sdkb_search_result_content_sound_pb");
			if(soundPb != null){
				soundPb.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Adds a recommend section under the current results and grows the panel with state 5; an
	 * earlier recommend section is removed first, so only one is ever shown.
	 */
	private void showRecommend(List<StringPair> pairList){
		// 将推荐词典显示在现有布局下面
		if(resultLayout != null){
			View result = null;
			// Results are detected by the content container's tag, the same tag clearResultViews
			// removes.
			boolean hasContent = resultLayout.findViewWithTag("allenia_sdkb_search_result_content") != null;
			result = createRecommendList(pairList, hasContent);
			if(result != null){
				View viewTemp = resultLayout.findViewWithTag("allenia_sdkb_search_result_recommend");
				if(viewTemp != null){
					resultLayout.removeView(viewTemp);
				}
				int layoutHeight = measureHeight(result);
				// Without search results, only the growth beyond the 50dp placeholder is passed to
				// state 5, so the panel grows by the difference.
				if(!hasContent){
					layoutHeight -= recommendTitleHeight;	// 之前已经算进去了默认高度
				}
				resultLayout.addView(result);
				layoutPanel(5, layoutHeight);
			}
		}
	}

	/**
	 * Reads the caller's extras and derives every size that layoutPanel uses. Missing click extras
	 * default to 0 and fullscreen defaults to true. Sizes come from the shorter screen side; a
	 * 1080 x 1920 portrait screen gives contentWidth 1012, minPanelHeight 648 and maxPanelHeight
	 * 864.
	 */
	private void initConfig(){
		Intent intent = getIntent();
		sdkId = intent.getStringExtra("allenia_sdk_id");
		sdkSecret = intent.getStringExtra("allenia_sdk_secret");
		sdkSubId = intent.getStringExtra("allenia_sdk_sub_id");
		deviceId = intent.getStringExtra("allenia_sdk_deviceId");
		
		// 查询参数
		searchKey = intent.getStringExtra("search_key");
		relatedKeys = intent.getStringExtra("related_keys");
		
		// 点击位置
		clickX = intent.getIntExtra("click_x", 0);
		clickUpY = intent.getIntExtra("click_up_y", 0);
		clickDownY = intent.getIntExtra("click_down_y", 0);
		
		fullscreen = intent.getBooleanExtra("allenia_flag_fullscreen", true);	// 默认全屏
		if(fullscreen){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			// 非全屏时需要减去状态栏高度
			statusBarHeight = AlleniaManager.getStatusBarHeight(this);
		}
		// Display width and height describe the screen at creation time, which is what
		// onConfigurationChanged relies on when it closes instead of re-laying out.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		usableHeight = screenHeight - statusBarHeight;
		int min = 0;
		// 面板尺寸按屏幕较短的一边计算
		if(screenWidth > screenHeight){
			orientation = Configuration.ORIENTATION_LANDSCAPE;
			min = screenHeight;
		}else{
			orientation = Configuration.ORIENTATION_PORTRAIT;
			min = screenWidth;
		}
		contentWidth = min * 15 / 16;	// 窗口宽度为屏幕的15/16
		minPanelHeight = min * 3 / 5;
		maxPanelHeight = min * 4 / 5;
		// toolbarHeight plus margin20 is the fixed part added to panel heights in layoutPanel,
		// doSearch and installDict.
		toolbarHeight = StringUtil.dpToPx(getApplicationContext(), 40) + 1;
		requestWaitHeight = StringUtil.dpToPx(getApplicationContext(), 50);
		requestWaitTallHeight = requestWaitHeight + StringUtil.dpToPx(getApplicationContext(), 70);
		spacing20 = StringUtil.dpToPx(getApplicationContext(), 20);
		spacing30 = StringUtil.dpToPx(getApplicationContext(), 30);
		recommendTitleHeight = StringUtil.dpToPx(getApplicationContext(), 50);
		margin20 = StringUtil.dpToPx(getApplicationContext(), 20);
		downloadOffsetY = StringUtil.dpToPx(getApplicationContext(), 180);
		margin10 = StringUtil.dpToPx(getApplicationContext(), 10);
		// The content width minus two 20 dp amounts; it is sent to the network lookup as the text
		// width limit.
		searchMaxWidth = contentWidth - margin20 - StringUtil.dpToPx(getApplicationContext(), 20);
		loadingAnimRes = ResourceUtil.getResourceId(getApplicationContext(), "drawable", "allenia_sdkb_req_animation");
		idleIconRes = ResourceUtil.getResourceId(getApplicationContext(), "drawable", "allenia_sdkb_req1");
		alreadyAddIconRes = ResourceUtil.getResourceId(getApplicationContext(), "drawable", "allenia_pop_already_add");
		notAddIconRes = ResourceUtil.getResourceId(getApplicationContext(), "drawable", "allenia_pop_not_add");
		// Obtained through getInstance and queried later for a download already in progress, its
		// kind and its progress.
		apkDownloader = AlleniaDownloader.getInstance(getApplicationContext());
		
		if(typeface == null){
			typeface = FontUtil.loadTypeface(getApplicationContext());
		}
		this.dictKey = FileUtil.getDictKey(getApplicationContext());
	}
	
	/**
	 * Chooses the lookup path. Without the external app at the required version, it uses the local
	 * dictionary: a loadable one is searched directly, an unloadable one is installed if its files
	 * or the archive exist, and otherwise the download tip is shown. With the app present, any
	 * leftover package file is deleted, then a cached response is shown if it parses, and if not
	 * the network lookup runs.
	 */
	private void startSearch(){
		((LinearLayout.LayoutParams)searchView.getLayoutParams()).width = contentWidth;
		// 联网查询还是本地查询？
		final String pckString = "cn.soldedor.android.pro";
		final String versionString = "5.3.0";
		if(!PackageUtil.isPackageVersionAtLeast(this, pckString, versionString)){
			DictionaryLookup dictLookup = DictionaryLookup.getInstance(dictKey);
			// No instance for dictKey, or any non-zero return from loadDictionaries, counts as not
			// loaded.
			if(dictLookup == null || dictLookup.loadDictionaries() != 0){
				String cikuPath = FileUtil.getDictDir(getApplicationContext()) + "allenia_sdk_ciku";
				if(DictionaryLookup.checkDictFiles(dictKey)
						|| FileUtil.fileExists(cikuPath)){
					// 词库已经下载，执行安装功能
					installDict();
				}else{
					// 提示下载词库
					showDictDownloadState();
				}
			}else{
				doSearch(searchKey, true);
			}
		}else{
			// 已经安装了该版本的海词，删除下载的安装包
			String fileName = getApkFileName();
			String filePath = FileUtil.findApkPath(getApplicationContext(), fileName);
			if(filePath != null){
				FileUtil.deleteFile(filePath);
			}
			// Cached responses are shown with fromCache false, so their own recommendNet flag
			// still decides whether recommends are requested.
			String json = ExpiringCache.getInstance().get(searchKey);
			if(!StringUtil.isEmpty(json)){
				SearchResponse resp = SearchParser.parseSearchResponse(json);
				if(resp != null){
					showSearchResult(resp, false);
					return;
				}
			}
			doSearch(searchKey, false);
		}
	}

	/**
	 * Shows the wait view with a height that depends on initializing, resizes the panel with state
	 * 3, then starts task 5 for the local dictionary or task 1 for the network.
	 */
	final void doSearch(String word, boolean useDict){
		LogUtil.logInfo(TAG, "开始查词cur_search_key："+searchKey);
		int heightTemp = 0;
		
		heightTemp = toolbarHeight + margin20;
		
		requestWaitView.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		
		// The initializing case uses the tall wait height and the first-use tip, so the height
		// passed on is toolbarHeight + margin20 + requestWaitTallHeight.
		if(initializing){
			requestWaitTipView.setText("首次使用\n正在初始化词典，请稍候...");
			requestWaitTipView.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)requestWaitView.getLayoutParams();
			layoutParams.height = requestWaitTallHeight;
			heightTemp = requestWaitTallHeight + heightTemp;
		}else{
			requestWaitTipView.setVisibility(View.GONE);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)requestWaitView.getLayoutParams();
			layoutParams.height = requestWaitHeight;
			heightTemp = requestWaitHeight + heightTemp;
		}
		layoutPanel(3, heightTemp);
		if(useDict){
			Object[] args = new Object[3];
			//   0                 1            2          
			//context       wordString       dictKey
			args[0] = getApplicationContext();
			args[1] = searchKey;
			args[2] = dictKey;
			// Any earlier lookup is cancelled before the slot is reused, so the slot only tracks
			// the newest search.
			if(wordTask != null){
				wordTask.cancelTask();
				wordTask = null;
			}
			wordTask = new TaskRunner(5, args, this);
			wordTask.execute(new String[]{""});
		}else{
			Object[] args = new Object[10];
			//   0           1         2          3         4          5           6         7        8          9            
			//context     sdkId   sdkSecret  sdkSubId  deviceId  wordString  maxWidth   tSize   tMaxLines   color
			args[0] = getApplicationContext();
			args[1] = sdkId;
			args[2] = sdkSecret;
			args[3] = sdkSubId;
			args[4] = deviceId;
			args[5] = searchKey;	// 查询的词
			args[6] = searchMaxWidth;
			args[7] = searchTextSize;
			args[8] = searchMaxLines;
			args[9] = searchTextColor;
			if(wordTask != null){
				wordTask.cancelTask();
				wordTask = null;
			}
			wordTask = new TaskRunner(1, args, this);
			wordTask.execute(new String[]{""});
		}
	}
	
	/**
	 * Shows the dictionary tip row in place of results and places a small panel with state 1. If
	 * the dictionary archive is already downloading, the tip shows its percentage, downloadStat
	 * becomes 1 and a receiver is registered; otherwise downloadStat is 0.
	 */
	private void showDictDownloadState(){
		requestWaitView.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.GONE);
		
		clearResultViews();
		
		tipView.setVisibility(View.VISIBLE);
		if(apkDownloader.isDownloading() && apkDownloader.isCiku()){
			tipView.setText("词库(已下载："+ apkDownloader.getProgress()+"%)");
			tipView.downloadStat = 1;
			tipView.downloadFile = null;
			tipView.isCiku = true;
			// 注册广播，接收下载进度
			registerDownloadReceiver();
		}else{
			tipView.setText("词典");
			tipView.downloadStat = 0;
			tipView.downloadFile = null;
			tipView.isCiku = true;
		}
		
		layoutPanel(1, 0);
	}
	
	/**
	 * Removes the result and recommend sections by tag, leaving the title, tip and not-found views
	 * in place.
	 */
	private void clearResultViews(){
		if(resultLayout != null){
			// 移除结果
			View tempView = resultLayout.findViewWithTag("allenia_sdkb_search_result_content");
			if(tempView != null){
				resultLayout.removeView(tempView);
			}
			tempView = resultLayout.findViewWithTag("allenia_sdkb_search_result_recommend");
			if(tempView != null){
				resultLayout.removeView(tempView);
			}
		}
	}
	
	/**
	 * Starts task 4 with the tall wait view; state 4 keeps the panel on the side chosen earlier.
	 * While initTask is non-null, neither touches nor back can close the window.
	 */
	final void initDictData(){
		LogUtil.logInfo(TAG, "开始初始化海词词典");
		requestWaitView.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		requestWaitTipView.setText("首次使用\n正在初始化词典，请稍候...");
		requestWaitTipView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)requestWaitView.getLayoutParams();
		layoutParams.height = requestWaitTallHeight;
		layoutPanel(4, 0);
		Object[] args = new Object[6];
		//   0        1         2          3         4          5 
		//context   sdkId   sdkSecret  sdkSubId  deviceId  wordString
		args[0] = getApplicationContext();
		args[1] = sdkId;
		args[2] = sdkSecret;
		args[3] = sdkSubId;
		args[4] = deviceId; 
		args[5] = searchKey;
		if(initTask != null){
			initTask.cancelTask();
			initTask = null;
		}
		initTask = new TaskRunner(4, args, this);
		initTask.execute(new String[]{""});
	}
	
	/**
	 * Installs the downloaded dictionary archive with task 7, showing the tall wait view and
	 * placing the panel with state 6. The archive path must match the file name that
	 * downloadDictInBackground saves to.
	 */
	final void installDict(){
		LogUtil.logInfo(TAG, "开始安装词库");
		int heightTemp = 0;
		
		heightTemp = toolbarHeight + margin20;
		
		requestWaitView.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		
		requestWaitTipView.setText("正在加载词库，请稍候...");
		requestWaitTipView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)requestWaitView.getLayoutParams();
		layoutParams.height = requestWaitTallHeight;
		// Unlike doSearch and initDictData, this method sets the changed params back on the view.
		requestWaitView.setLayoutParams(layoutParams);
		heightTemp = requestWaitTallHeight + heightTemp;
		
		layoutPanel(6, heightTemp);
		
		String cikuPath = FileUtil.getDictDir(getApplicationContext()) + "allenia_sdk_ciku";
		Object[] args = new Object[2];
		//   0           1           
		//dictKey     filePath
		args[0] = dictKey;
		args[1] = cikuPath;
		if(installTask != null){
			installTask.cancelTask();
			installTask = null;
		}
		installTask = new TaskRunner(7, args, this);
		installTask.execute(new String[]{""});
	}
	
	/**
	 * Requests the recommend count with task 3, only while the result title is visible and the
	 * word is non-empty. The count label stays hidden and the loading animation runs until
	 * onTaskSuccess handles task 3.
	 */
	final void loadRecommend(){
		if(titleView.getVisibility() != View.VISIBLE
				|| StringUtil.isEmpty(searchKey)){
			return;
		}
		titleNumView.setVisibility(View.GONE);	// 开始加载时，不显示
		showLoading();
		// 只保留最新的推荐请求
		if(recommendTask != null){
			recommendTask.cancelTask();
			recommendTask = null;
		}
		LogUtil.logInfo(TAG, "开始查询推荐词典的个数");
		Object[] args = new Object[6];
		//   0        1         2          3         4          5
		//context   sdkId   sdkSecret  sdkSubId  deviceId  wordString
		args[0] = getApplicationContext();
		args[1] = sdkId;
		args[2] = sdkSecret;
		args[3] = sdkSubId;
		args[4] = deviceId;
		args[5] = searchKey;
		recommendTask = new TaskRunner(3, args, this);
		recommendTask.execute(new String[]{""});
	}

	/**
	 * Uses the same external-app check as openWordInApp but always prompt mode 1; when the app is
	 * present, a thread is started instead.
	 */
	final void startDownloadApk(){
		final String pckString = "cn.soldedor.android.pro";
		final String versionString = "5.3.0";
		if(!PackageUtil.isPackageVersionAtLeast(this, pckString, versionString)){
			String fileName = getApkFileName();
			String filePath = FileUtil.findApkPath(getApplicationContext(), fileName);
			if(filePath != null){
				showDownloadPrompt(1, filePath);
			}else{
				if(apkDownloader.isDownloading() && !apkDownloader.isCiku()){
					Toast.makeText(getApplicationContext(), "后台下载开启，完成后自动通知", Toast.LENGTH_LONG).show();
				}else{
					showDownloadPrompt(1, null);
				}
			}
		}else{
			new AlleniaSdkDMoreDictionaryThread(this).start();
		}
	}
	
	/**
	 * Starts the dictionary archive download through the shared downloader. It returns silently
	 * when there is no dictionary directory or no URL, and only shows a toast when offline.
	 */
	final void downloadDictInBackground(){
		String destPath = null;
		destPath = FileUtil.getDictDir(getApplicationContext());
		if(StringUtil.isEmpty(destPath)){
			return;
		}
		if(!NetworkUtil.isAnyNetworkConnected(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "无有效网络,请检查您的网络连接",
					Toast.LENGTH_LONG).show();
		}else{
			String path = ApiUrls.getDictDownloadUrl();
			if(StringUtil.isEmpty(path)){
				return;
			}
			// The final true is used only for the dictionary archive. It is saved as
			// allenia_sdk_ciku, the name startSearch and installDict look for.
			apkDownloader.download(path, destPath, "allenia_sdk_ciku", getPackageName(), true);
			Toast.makeText(getApplicationContext(), "词库已在后台下载,稍后即可使用。", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Uses the same flow for the app package, whose URL is built from the SDK identity and whose
	 * file name comes from getApkFileName, so openWordInApp and startSearch can find it under that
	 * name later.
	 */
	final void downloadApkInBackground(){
		String destPath = null;
		destPath = FileUtil.getDictDir(getApplicationContext());
		if(StringUtil.isEmpty(destPath)){
			return;
		}
		if(!NetworkUtil.isAnyNetworkConnected(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "无有效网络,请检查您的网络连接",
					Toast.LENGTH_LONG).show();
		}else{
			String path = ApiUrls.buildDownloadUrl(getApplicationContext(),
					sdkId, sdkSecret, deviceId, sdkSubId);
			if(StringUtil.isEmpty(path)){
				return;
			}
			String fileName = getApkFileName();
			apkDownloader.download(path, destPath, fileName, getPackageName(), false);
			Toast.makeText(getApplicationContext(), "后台下载开启，完成后自动通知", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Pending tasks are cancelled and the receiver removed before finish, and the zero transition
	 * is applied after finish so the window closes without an exit animation.
	 */
	final void closeActivity(){
		cancelTasks();
		unregisterDownloadReceiver();
		
		finish();
		overridePendingTransition(0, 0);// 关闭时不做任何动画
	}

	/**
	 * Each slot is nulled after it is cancelled, so repeated calls from closeActivity and
	 * onDestroy do no further work.
	 */
	private void cancelTasks(){
		// 取消一切请求
		if(wordTask != null){
			wordTask.cancelTask();
			wordTask = null;
		}
		if(soundTask != null){
			soundTask.cancelTask();
			soundTask = null;
		}
		if(recommendTask != null){
			recommendTask.cancelTask();
			recommendTask = null;
		}
		if(installTask != null){
			installTask.cancelTask();
			installTask = null;
		}
		if(initTask != null){
			initTask.cancelTask();
			initTask = null;
		}
	}
	
	/**
	 * Called only while a dictionary download is in progress on the tip view; each call creates a
	 * new receiver instance.
	 */
	private void registerDownloadReceiver(){
		downloadReceiver = new AlleniaSdkDDownloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.soldedor.android.pro.sdk.download_apk");
		registerReceiver(downloadReceiver, filter);
	}

	private void unregisterDownloadReceiver(){
		if(downloadReceiver != null){
			unregisterReceiver(downloadReceiver);
		}
		downloadReceiver = null;
	}
	
	/**
	 * Names the package file by the MD5 of sdkId, sdkSecret and a fixed version string, plus .apk;
	 * a null id or secret is appended as the text null, so the name is still the same on every
	 * call.
	 */
	private String getApkFileName(){
		StringBuilder builder = new StringBuilder();
		builder.append(sdkId);
		builder.append(sdkSecret);
		builder.append("5.3.0");
		String str = Md5Util.md5(builder.toString()) + ".apk";
		return str;
	}
	
	// 显示加载动画
	public void showLoading(){
		// The animation drawable is reloaded on every call; if the id is 0 or the drawable is not
		// an AnimationDrawable, the caught exception leaves loadingAnim null and the view keeps
		// its current background.
		titleReqView.setVisibility(View.VISIBLE);
		try{
			loadingAnim = (AnimationDrawable)getApplicationContext().getResources().getDrawable(loadingAnimRes);
		}catch(Exception e){
			loadingAnim = null;
		}
		if(loadingAnim != null){
			titleReqView.setBackgroundDrawable(loadingAnim);
			loadingAnim.start();
		}
	}
	
	// 隐藏加载动画, 并设置为默认icon
	public void hideLoading(){
		// Restores the idle icon and stops the animation, so hideLoading is harmless even when
		// showLoading never ran.
		titleReqView.setVisibility(View.GONE);
		if(idleIconRes > 0){
			titleReqView.setBackgroundResource(idleIconRes);
		}
		if(loadingAnim != null){
			loadingAnim.stop();
			loadingAnim = null;
		}
	}

	@Override
	public void onPlaybackStart(String filePath, boolean isNetworkAudio) {
	}

	@Override
	public void onPlaybackComplete(String filePath, boolean isNetworkAudio) {
	}
    
}
