/*
 * Shows a popup that looks up a word passed in the launching intent, lists the matches, and offers
 * pronunciation, adding a word to a vocabulary list, a count of recommended dictionaries and an
 * apk download. onCreate reads the intent extras, binds views found by tag, and starts a search at
 * once. Background work runs through TaskRunner objects tagged with numeric request types (3
 * recommend count, 4 dictionary init, 5 search, 6 pronunciation), and their results return through
 * onTaskSuccess and onTaskFailure. The fields speakTask, recommendTask and initTask each hold at
 * most one running task, and initTask or the searching flag block back-key and outside-touch
 * dismissal while work is in progress. The listener, watcher, receiver, thread and handler helpers
 * receive this activity in their constructors, so many fields and methods are package-visible
 * rather than private.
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
import com.allenia.dict.sdk.tool.AlleniaDownloader;
import com.allenia.dict.sdk.tool.AudioPlayer;
import com.allenia.dict.sdk.tool.FileUtil;
import com.allenia.dict.sdk.tool.AlleniaManager;
import com.allenia.dict.sdk.tool.JsonUtil;
import com.allenia.dict.sdk.tool.LogUtil;
import com.allenia.dict.sdk.tool.Md5Util;
import com.allenia.dict.sdk.tool.NetworkUtil;
import com.allenia.dict.sdk.tool.PackageUtil;
import com.allenia.dict.sdk.tool.PlaybackCallback;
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
 * Implements TaskCallback to receive background task results and PlaybackCallback to react to
 * audio playback events.
 */
public class AlleniaSdkCActivity extends Activity implements TaskCallback, PlaybackCallback
{
    private static final String TAG = "AlleniaSdkCActivity";

    AlleniaResizeLayout resizeLayout = null;
    private View popContent = null;

    private View downloadView = null;
    TextView downloadTip1 = null;
    TextView downloadTip2 = null;
    View downloadProgress = null;
    TextView downloadProgressText = null;
    TextView downloadButton = null;
    TextView cancelButton = null;

    private View resultView = null;
    private View inputView = null;
    EditText inputEdit = null;
    ImageView deleteButton = null;
    private ImageView searchButton = null;
    private TextView keyText = null;
    private View resultContent = null;
    private ListView resultListView = null;
    private PopResultAdapter resultAdapter = null;
    private TextView tipView = null;

    private View recommendView = null;
    private TextView recommendLabel = null;
    private TextView recommendDefine = null;

    private View resultBottom = null;
    private View resultBottomContent = null;
    private TextView resultBottomText = null;
    private TextView resultBottomNum = null;
    private ImageView loadingImage = null;
    View requestWaitView = null;
    private TextView requestWaitTip = null;

    /**
     * Holds either the running search (type 5) or the running pronunciation request (type 6), so
     * starting either cancels whatever the other left running; success and failure handlers of
     * both types set it back to null.
     */
    private TaskRunner speakTask = null;
    private TaskRunner recommendTask = null;
    private TaskRunner initTask = null;
    private AlleniaDownloader apkDownloader = null;
    private AlleniaSdkCDownloadReceiver downloadReceiver = null;

    String sdkSecret = null;
    String sdkId = null;
    String sdkSubId = null;
    String deviceId = null;
    String searchKey = null;
    String relatedKeys = null;
    /**
     * Number shown in the bottom counter; searchWord resets it to 0, and the search response or
     * the recommend-count response replaces it.
     */
    private int resultCount;
    private boolean hideMoreDictionary = false;
    private boolean hideInput = false;

    private boolean fullScreen = true;
    /**
     * Set on the first outside touch so later events of the same gesture, arriving before finish
     * takes effect, do not call dismissPopup again.
     */
    private boolean touchDismissed = false;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Stays 0 in fullscreen mode; otherwise holds the status bar height, which dispatchTouchEvent
     * adds to the popup bounds.
     */
    private int statusBarOffset = 0;

    private AnimationDrawable loadingAnimation = null;
    private int loadingAnimationRes = 0;
    private int loadingIdleRes = 0;
    /**
     * Set true only after a successful init (type 4) and cleared by a search success or by any
     * task failure; while true, the back key and outside touches are not acted on.
     */
    private boolean searching = false;
    boolean resultShown = false;
    boolean interactive =  true;

    /**
     * One instance of each listener is shared by the download buttons, input buttons, bottom bar,
     * recommend view and the adapter rows.
     */
    private View.OnClickListener itemClickListener = new ResultItemClickListener(this);
    private View.OnClickListener actionClickListener = new ActionClickListener2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys change music-stream volume while the popup is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // 获取布局和View初始化
        int layoutId = ResourceUtil.getResourceId(getApplication(), "layout", "allenia_pop_layout");
        View rootView = getLayoutInflater().inflate(layoutId, null);
        setContentView(rootView);
        // Extras must be read before initViews, which sizes the popup from screenWidth and
        // screenHeight, and before showResultView, which uses searchKey and the hide flags.
        readIntentExtras();
        initViews(rootView);
        showResultView();
    }

    /**
     * 读取启动要用的相应参数
     */
    private void readIntentExtras()
    {
        Intent intent = getIntent();
        // A missing extra leaves its string null; a null sdkId or sdkSecret makes searchWord
        // return without searching.
        sdkId = intent.getStringExtra("allenia_sdk_id");
        sdkSecret = intent.getStringExtra("allenia_sdk_secret");
        sdkSubId = intent.getStringExtra("allenia_sdk_sub_id");
        deviceId = intent.getStringExtra("allenia_sdk_deviceId");
        searchKey = intent.getStringExtra("search_key");
        relatedKeys = intent.getStringExtra("related_keys");

        fullScreen = intent.getBooleanExtra("allenia_flag_fullscreen", true);
        hideInput = intent.getBooleanExtra("hide_input", false);
        hideMoreDictionary = intent.getBooleanExtra("hide_more_dictionary", false);
        if (!fullScreen) {
            statusBarOffset = AlleniaManager.getStatusBarHeight(this);
        }

        // Measured once here in pixels and never refreshed, which is one reason
        // onConfigurationChanged closes the popup instead of resizing it.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        loadingAnimationRes = ResourceUtil.getResourceId(getApplicationContext(), "drawable",
                "allenia_pop_req_animation");
        loadingIdleRes = ResourceUtil.getResourceId(getApplicationContext(), "drawable", "allenia_pop_req1");
        // Both branches request the same keyboard behaviour; only fullscreen mode also hides the
        // status bar, which is why statusBarOffset stays 0 there.
        if (fullScreen) {
            // 全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
        }
    }

    /**
     * 获取UI组件并初始化
     * @param rootView
     */
    private void initViews(View rootView)
    {
        // Every view is looked up by tag, so the layout's tag strings must match these literals
        // exactly; a missing tag gives null and a NullPointerException at first use.
        resizeLayout = (AlleniaResizeLayout) rootView.findViewWithTag("allenia_pop_view_parent");
        AndroidBug5497Workaround.attach(resizeLayout);
        resizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AlleniaSdkCLayoutListener(this));

        // 按屏幕尺寸设置弹窗大小
        popContent = rootView.findViewWithTag("allenia_pop_content");
        // The size is left to the layout when either dimension is unknown.
        if (screenWidth > 0 && screenHeight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popContent.getLayoutParams();
            // Landscape 1920x1080 gives 1152 wide by 1012 high; portrait 1080x1920 gives 1012 wide
            // (1080*15/16 = 1012.5, truncated) by 1152 high.
            if (screenWidth > screenHeight) {
                // 横屏
                layoutParams.width = screenWidth * 3 / 5;
                layoutParams.height = screenHeight * 15 / 16;
            } else {
                // 竖屏
                layoutParams.width = screenWidth * 15 / 16;
                layoutParams.height = screenHeight * 3 / 5;
            }
            popContent.setLayoutParams(layoutParams);
        }

        // 下载
        downloadView = rootView.findViewWithTag("allenia_pop_downlaod");
        downloadTip1 = (TextView) rootView.findViewWithTag("allenia_pop_downlaod_tip1");
        downloadTip2 = (TextView) rootView.findViewWithTag("allenia_pop_downlaod_tip2");
        downloadProgress = rootView.findViewWithTag("allenia_pop_downlaod_progress");
        downloadProgressText = (TextView) rootView.findViewWithTag("allenia_pop_downlaod_progress_text");
        downloadButton = (TextView) rootView.findViewWithTag("allenia_pop_downlaod_btn");
        downloadButton.setOnClickListener(actionClickListener);
        cancelButton = (TextView) rootView.findViewWithTag("allenia_pop_cancel_btn");
        cancelButton.setOnClickListener(actionClickListener);
        downloadTip1.setText("本功能需安装飞鸟词典");
        downloadTip2.setText("(支持上百本权威词典快速查询)");
        downloadButton.setText("继续");
        // The HTML <u> tag underlines the cancel text so it reads as a link rather than a button.
        cancelButton.setText(Html.fromHtml("<u>取消</u>"));

        // 查词结果列表
        resultView = rootView.findViewWithTag("allenia_pop_result");
        inputView = rootView.findViewWithTag("allenia_pop_result_input_view");
        inputEdit = (EditText) rootView.findViewWithTag("allenia_pop_result_input_view_edittext");
        inputEdit.addTextChangedListener(new InputTextWatcher2(this));
        deleteButton = (ImageView) rootView.findViewWithTag("allenia_pop_result_input_view_delete_btn");
        deleteButton.setOnClickListener(actionClickListener);
        searchButton = (ImageView) rootView.findViewWithTag("allenia_pop_result_input_view_search_btn");
        searchButton.setOnClickListener(actionClickListener);
        keyText = (TextView) rootView.findViewWithTag("allenia_pop_result_key");
        resultContent = rootView.findViewWithTag("allenia_pop_result_content");
        resultBottom = rootView.findViewWithTag("allenia_pop_result_bottom");
        resultBottomContent = rootView.findViewWithTag("allenia_pop_result_bottom_content");
        resultBottomContent.setOnClickListener(actionClickListener);
        resultBottomText = (TextView) rootView.findViewWithTag("allenia_pop_result_bottom_text");
        resultBottomNum = (TextView) rootView.findViewWithTag("allenia_pop_result_bottom_num_text");
        // The result counter and loading spinner start hidden; a search result or
        // queryRecommendDict reveals them.
        resultBottomNum.setVisibility(View.GONE);
        loadingImage = (ImageView) rootView.findViewWithTag("allenia_pop_result_bottom_req");
        loadingImage.setVisibility(View.GONE);
        resultListView = (ListView) rootView.findViewWithTag("allenia_pop_result_listview");
        // The adapter gets both shared listeners, so taps on row icons and on rows reach the same
        // handlers as the popup's own buttons.
        resultAdapter = new PopResultAdapter(getApplicationContext(), actionClickListener, itemClickListener);
        resultListView.setAdapter(resultAdapter);
        tipView = (TextView) rootView.findViewWithTag("allenia_pop_result_tip");
        recommendView = rootView.findViewWithTag("allenia_pop_result_recommend");
        recommendView.setOnClickListener(actionClickListener);
        recommendLabel = (TextView) rootView.findViewWithTag("allenia_pop_result_recommend_label");
        recommendDefine = (TextView) rootView.findViewWithTag("allenia_pop_result_recommend_define");
        resultBottomText.setText("参考词典");
        tipView.setText("未找到");

        // 网络请求等待
        requestWaitView = rootView.findViewWithTag("allenia_pop_requestwait");
        requestWaitTip = (TextView) rootView.findViewWithTag("allenia_pop_requestwait_tip");
    }

    /**
     * 播放发音
     * @param downloadButton
     */
    void playPronunciation(AlleniaImageView downloadButton)
    {
        // The argument is the tapped AlleniaImageView; its detail supplies the word title, and
        // nothing happens without one.
        if (downloadButton == null || downloadButton.detail == null)
            return;

        // 检查缓存
        String word = downloadButton.detail.getTitle();
        String speakPath = FileUtil.getSpeakDir(getApplicationContext());
        if (StringUtil.isEmpty(speakPath))
            return;

        // Each word maps to one cache file named by the MD5 of the word inside the speak
        // directory; a cached file plays straight away with no network request.
        String fullPathString = speakPath + Md5Util.md5(word);
        if (FileUtil.exists(fullPathString)) {
            AudioPlayer.play(fullPathString, this);
            return;
        }

        // 检查网络
        if (!NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "无有效网络,请检查您的网络连接", Toast.LENGTH_LONG).show();
            return;
        }

        // 请求数据
        Object objects[] = {
                getApplicationContext(), word
        };

        // A null message shows the wait view with its tip text hidden.
        showRequestWait((String) null);
        // Because searches share this slot, requesting a pronunciation also cancels a search still
        // in flight.
        if (speakTask != null) {
            speakTask.cancelTask();
            speakTask = null;
        }
        // 6：获取发音
        speakTask = new TaskRunner(6, objects, this);
        speakTask.execute("");
    }

    /**
     * 请求词典下载入口
     * @param detail
     */
    void showDownloadPrompt(SearchDetail detail)
    {
        // Ignores the detail and only shows the same toast as showDownloadNotice.
        Toast.makeText(getApplicationContext(), "飞鸟词典下载提示入口", Toast.LENGTH_LONG).show();
    }

    /**
     * 显示等待布局
     * @param msg
     */
    private void showRequestWait(String msg)
    {
        if (requestWaitView.getVisibility() != View.VISIBLE) {
            requestWaitView.setVisibility(View.VISIBLE);
        }
        // 设置提示文本
        if (!StringUtil.isEmpty(msg)) {
            requestWaitTip.setVisibility(View.VISIBLE);
            requestWaitTip.setText(msg);
        } else {
            requestWaitTip.setVisibility(View.GONE);
        }
    }

    /**
     * 开始一个新的下载任务
     * @param word
     * @param packageName
     */
    void startDownload(String word, String packageName)
    {
        // Starts an AlleniaSdkCSoundThread for the word and package; does nothing when either is
        // empty.
        if (StringUtil.isEmpty(word) || StringUtil.isEmpty(packageName)) {
            return;
        }
        new AlleniaSdkCSoundThread(this, word, packageName).start();
    }

    /**
     * 把单词添加到生词本
     * @param action
     */
    final void addToVocabulary(AlleniaImageView action)
    {
        if (action == null || action.detail == null)
            return;

        SearchDetail detail = action.detail;

        // 获取参数
        String uwid = detail.getUwid();
        String packageName = detail.getPackageName();
        // Both the entry id and its package name are needed by the provider; without them the
        // method returns without logging.
        if (StringUtil.isEmpty(uwid) || StringUtil.isEmpty(packageName))
            return;

        // 组织参数发送请求
        try {
            ContentValues contentValue = RequestValuesFactory.buildRequestValues(sdkId, sdkSecret, deviceId, sdkSubId);
            // A null value set returns silently, skipping the failure log at the end.
            if (contentValue == null)
                return;

            contentValue.put("search_uwid", uwid);
            contentValue.put("search_packagename", packageName);
            // The provider's reply is the returned Uri, whose path after the first segment carries
            // a result code.
            Uri uri = getApplicationContext().getContentResolver().insert(
                    Uri.parse("content://cn.soldedor.android.pro.contentprovider_searchword/add_scb"), contentValue);
            if (uri == null) {
                LogUtil.logWarn(TAG, "添加单词失败");
                return;
            } else {
                LogUtil.logInfo(TAG, uri.toString());
            }
            // For a returned path such as "/add_scb/1", the second "/" is at index 8 and
            // substring(9) gives "1".
            int indexValue = uri.getPath().indexOf("/", 1);
            if (indexValue > 0) {
                String returnCode = uri.getPath().substring(indexValue + 1);
                if ("1".equals(returnCode)) {
                    LogUtil.logWarn(TAG, "添加成功");
                    // Marks the detail as added and swaps the icon so the row shows it is already
                    // in the list.
                    action.detail.setInstalled(true);
                    // 显示修改后的icon
                    Drawable database = ResourceUtil.getDrawable2(getApplicationContext(), "drawable",
                            "allenia_pop_already_add");
                    if (database != null) {
                        action.setImageDrawable(database);
                    }
                    return;
                } else if ("0".equals(returnCode)) {
                    LogUtil.logWarn(TAG, "该词典未激活,不能添加到生词本");
                    Toast.makeText(getApplicationContext(), "该词典未激活,不能添加到生词本", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        }

        // Reached when the path has no second "/", the code is neither "1" nor "0", or an
        // exception was thrown.
        LogUtil.logWarn(TAG, "添加单词失败，返回数据错误或发生异常");
    }

    /**
     * 显示查词结果
     */
    private void showResultView()
    {
        downloadView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        if (hideInput) {
            inputView.setVisibility(View.GONE);
            keyText.setVisibility(View.VISIBLE);
        } else {
            inputView.setVisibility(View.VISIBLE);
            keyText.setVisibility(View.GONE);
        }

        Drawable contentBg = null;

        // With the bottom bar hidden the content area uses a different background drawable; a
        // drawable that fails to load leaves the current one.
        if (hideMoreDictionary) {
            resultBottom.setVisibility(View.GONE);
            contentBg = ResourceUtil.getDrawable2(getApplicationContext(), "drawable", "allenia_pop_result_bottom_bg2");
        } else {
            resultBottom.setVisibility(View.VISIBLE);
            contentBg = ResourceUtil.getDrawable2(getApplicationContext(), "drawable", "allenia_pop_result_center_bg");
        }

        if (contentBg != null) {
            resultContent.setBackgroundDrawable(contentBg);
        }

        // 开始查词
        if (relatedKeys == null) {
            // Defaulting to "" means the adapter never receives a null related-keys string from
            // this path.
            relatedKeys = "";
        }
        resultShown = true;
        searchWord(searchKey, true);
    }

    /**
     * 查词
     * @param cur_search_key
     */
    final void searchWord(String cur_search_key, boolean shoProgress)
    {
        // 检查搜索关键字
        if (cur_search_key == null || cur_search_key.trim().length() == 0) {
            // Hiding the wait view here keeps an init-then-search flow from leaving the wait
            // screen up when there is nothing to search.
            hideRequestWait();
            return;
        }

        // 检查必要参数，没有就不查
        if (StringUtil.isEmpty(sdkSecret) || StringUtil.isEmpty(sdkId)) {
            hideRequestWait();
            return;
        }

        // 去掉空格
        searchKey = StringUtil.trimSpaces(cur_search_key);

        // 设置关键字并隐藏输入法
        if (keyText.getVisibility() == View.VISIBLE) {
            keyText.setText(cur_search_key);
        } else {
            inputEdit.setText(searchKey);
            inputEdit.selectAll();
            hideSoftInput(inputEdit);
        }

        // 请求数据
        LogUtil.logInfo(TAG, "开始查词cur_search_key：" + searchKey);
        // Cleared before the request so a failed search does not keep the previous count.
        resultCount = 0;
        Object[] objects = {
                getApplicationContext(), searchKey, FileUtil.getDictDir(getApplicationContext())
        };
        // Passing false runs the search without covering the popup with the wait view.
        if (shoProgress)
            showRequestWait((String) null);
        if (speakTask != null) {
            speakTask.cancelTask();
            speakTask = null;
        }
        // 5：查词
        speakTask = new TaskRunner(5, objects, this);
        speakTask.execute("");
    }

    /**
     * 隐藏等待布局
     */
    private void hideRequestWait()
    {
        if (requestWaitView.getVisibility() == View.VISIBLE) {
            requestWaitView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏悬浮窗。
     * 会取消已注册的下载广播。同时会取消播放等请求
     */
    final void dismissPopup()
    {
        // Stops the download, cancels tasks and unregisters the receiver before finish; onDestroy
        // repeats the last two, which is harmless because each nulls its field.
        releaseApkDownloader();
        cancelRequests();
        unregisterDownloadReceiver();
        finish();
    }

    /**
     * 取消后台请求并回收内存
     */
    private void cancelRequests()
    {
        if (speakTask != null) {
            speakTask.cancelTask();
            speakTask = null;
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
     * 安装已下载的词典，否则开始下载
     */
    final void downloadOrOpenDict()
    {
        // 检查词典是否已经下载
        String fileName = buildApkFileName();
        // An apk already stored under the derived name is installed and the popup closes, with no
        // network needed.
        String installApkFilePath = FileUtil.findApkFile(getApplicationContext(), fileName);
        if (installApkFilePath != null) {
            PackageUtil.installApk(getApplicationContext(), installApkFilePath);
            dismissPopup();
            return;
        }

        // 获取下载路径
        String apkDir = FileUtil.getApkDir(getApplicationContext());
        if (StringUtil.isEmpty(apkDir))
            return;

        // 检查网络
        if (!NetworkUtil.isAnyNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "无有效网络,请检查您的网络连接", Toast.LENGTH_LONG).show();
            return;
        }

        // 获取apk下载Url
        String downloadUrl = ApiUrls.buildDownloadUrl(getApplicationContext(), sdkId, sdkSecret, deviceId, sdkSubId);
        if (StringUtil.isEmpty(downloadUrl))
            return;

        // 开始下载
        apkDownloader = AlleniaDownloader.getInstance(getApplicationContext());
        // The receiver is registered before the download starts, and registerDownloadReceiver
        // returns early if one exists, so repeated taps register it only once.
        registerDownloadReceiver();
        // When a download is already running, this call only attaches the receiver.
        if (!apkDownloader.isDownloading())
        {
            apkDownloader.download(downloadUrl, apkDir, fileName, getPackageName(), false);
        }
    }

    /**
     * 停止下载并释放下载器
     */
    private void releaseApkDownloader()
    {
        if (apkDownloader != null) {
            apkDownloader.cancel();
            apkDownloader = null;
        }
    }


    /**
     * 创建保存下载apk的文件名
     * @return
     */
    private String buildApkFileName()
    {
        // xxx.apk
        return Md5Util.md5(sdkId + sdkSecret + "5.3.0") + ".apk";
    }

    /**
     * 注册词典下载广播接收器
     */
    private void registerDownloadReceiver()
    {
        if (downloadReceiver != null)
            return;

        downloadReceiver = new AlleniaSdkCDownloadReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts carrying this action reach the receiver.
        intentFilter.addAction("cn.soldedor.android.pro.sdk.download_apk");
        registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * 取消注册词典下载广播接收器
     */
    final void unregisterDownloadReceiver()
    {
        // Nulling the field afterwards lets dismissPopup and onDestroy both call this without
        // unregistering twice.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        downloadReceiver = null;
    }

    /**
     * 提醒下载的Toast通知
     */
    final void showDownloadNotice()
    {
        Toast.makeText(getApplicationContext(), "飞鸟词典下载提示入口", Toast.LENGTH_LONG).show();
    }

    /**
     * 查询推荐词典
     */
    final void queryRecommendDict()
    {
        // 检查更多词典入口是否显示，是否有关键字
        if (resultBottom.getVisibility() != View.VISIBLE) {
            return;
        }
        if (StringUtil.isEmpty(searchKey)) {
            return;
        }

        // 显示加载图标
        resultBottomNum.setVisibility(View.GONE);
        // The counter is hidden while the spinner runs; the type 3 handler stops the spinner on
        // success and on failure.
        startLoadingAnimation();

        // 停止上一次的查询
        if (recommendTask != null) {
            recommendTask.cancelTask();
            recommendTask = null;
        }

        // 开始显示数量的查询
        LogUtil.logInfo(TAG, "开始查询推荐词典的个数");
        Object[] objects = {
                getApplicationContext(), sdkId, sdkSecret, sdkSubId, deviceId, searchKey
        };
        // 3：查询推荐词典个数
        recommendTask = new TaskRunner(3, objects, this);
        recommendTask.execute("");
    }

    /**
     * 初始化词典
     */
    final void initDictionary()
    {
        // 显示请求等待布局
        showRequestWait("首次使用\n正在初始化词典，请稍候...");

        // 停止上一次的请求
        if (initTask != null) {
            initTask.cancelTask();
            initTask = null;
        }

        // List, not-found tip and recommend view are hidden so only the wait view shows during
        // init.
        resultListView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        recommendView.setVisibility(View.GONE);

        LogUtil.logInfo(TAG, "开始初始化飞鸟词典");
        Object[] objects = {
                getApplicationContext(), sdkId, sdkSecret, sdkSubId, deviceId, searchKey
        };
        // 4：初始化词典
        initTask = new TaskRunner(4, objects, this);
        initTask.execute("");
    }

    public void startLoadingAnimation()
    {
        loadingImage.setVisibility(View.VISIBLE);
        try {
            // Loaded fresh on each start; any exception, such as a missing resource or a drawable
            // that is not an AnimationDrawable, leaves the image visible without animation.
            loadingAnimation = (AnimationDrawable) getApplicationContext().getResources().getDrawable(
                    loadingAnimationRes);
        } catch (Exception e) {
            loadingAnimation = null;
        }
        if (loadingAnimation != null) {
            loadingImage.setBackgroundDrawable(loadingAnimation);
            loadingAnimation.start();
        }
    }

    public void stopLoadingAnimation()
    {
        loadingImage.setVisibility(View.GONE);
        // Restores the idle image only when its resource id is positive, then stops and drops the
        // animation.
        if (loadingIdleRes > 0) {
            loadingImage.setBackgroundResource(loadingIdleRes);
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // 正在初始化或查词时不处理
        if (initTask != null || searching) {
            return super.dispatchTouchEvent(ev);
        }

        // 查词结果显示
        if (popContent != null && resultView.getVisibility() == View.VISIBLE) {
            // Touch coordinates are compared with popContent's layout bounds, which sit below the
            // status bar when it is shown, hence the offset below.
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int top = popContent.getTop();
            int bottom = popContent.getBottom();
            int left = popContent.getLeft();
            int right = popContent.getRight();

            top += statusBarOffset;
            bottom += statusBarOffset;

            // With top 300 and offset 60 the top edge becomes 360, so a touch at y 330 counts as
            // outside and closes the popup.
            if ((x < left || x > right || y < top || y > bottom) && !touchDismissed) {
                // 点击在弹窗外部
                touchDismissed = true;
                dismissPopup();
            }

            return super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 显示输入法
     * @param editText
     */
    public void showSoftInput(View editText)
    {
        InputMethodManager inputManager = (InputMethodManager)
                this.getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 requests an ordinary, non-forced keyboard show.
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 隐藏输入法
     * @param view
     */
    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method manager reports it is active.
        if (imm.isActive()) {
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        LogUtil.logInfo(TAG, "onConfigurationChanged()");

        // Android calls this only for changes the manifest handles itself; the popup closes rather
        // than recomputing its size for the new screen.
        dismissPopup();
    }

    @Override
    protected void onDestroy()
    {
        // Cleans up tasks and the receiver even when the activity is destroyed without
        // dismissPopup.
        cancelRequests();
        unregisterDownloadReceiver();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the key, so each early return below swallows the back press.
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 下载提示时，禁止返回
            if (downloadView.getVisibility() == View.VISIBLE && cancelButton.getVisibility() == View.VISIBLE) {
                return result;
            }
            // 正在初始化或查词时，禁止返回
            if (initTask != null || searching) {
                return result;
            }
            // 等待布局显示时只隐藏它并取消请求
            if (requestWaitView.getVisibility() == View.VISIBLE) {
                requestWaitView.setVisibility(View.GONE);
                if (speakTask != null) {
                    speakTask.cancelTask();
                    speakTask = null;
                }
            } else {
                dismissPopup();
            }
        } else {
            // Keys other than back get the default handling.
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onTaskSuccess(int requestType, TaskResult result)
    {
        if (requestType == 5) {
            LogUtil.logInfo(TAG, "得到查词返回结果");
            searching = false;
            speakTask = null;
            hideRequestWait();

            // A null payload takes the not-found path with a count of 0.
            SearchResponse responseResults = (SearchResponse) result.payload;
            List<SearchDetail> searchDetails = null;
            int count = 0;
            if (responseResults != null) {
                searchDetails = responseResults.getResults();
                responseResults.getRecommendNet();
                count = responseResults.getCount();
            }

            // An empty or null list shows the not-found tip instead of the list.
            if (!StringUtil.isEmpty(searchDetails)) {
                // 查询到单词，刷新列表
                LogUtil.logInfo(TAG, "查询到单词");
                resultAdapter.setRelatedKeys(relatedKeys);
                resultAdapter.setKeyword(searchKey);
                resultAdapter.setItems(searchDetails);
                resultListView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                recommendView.setVisibility(View.GONE);
            } else {
                LogUtil.logInfo(TAG, "没有查询到单词");
                resultListView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                recommendView.setVisibility(View.GONE);
            }

            resultCount = count;

            // 显示结果数量
            if (count > 0) {
                // A count of 4 shows "(4)"; zero or less hides the counter.
                resultBottomNum.setText("(" + String.valueOf(count) + ")");
                resultBottomNum.setVisibility(View.VISIBLE);
            } else {
                resultBottomNum.setVisibility(View.GONE);
            }
        } else if (requestType == 6) {
            speakTask = null;
            hideRequestWait();
            if ("ok".equals(result.status)) {
                // On success the payload is the path of the audio file to play.
                AudioPlayer.play((String) result.payload, this);
            } else {
                Toast.makeText(getApplicationContext(), "获取单词发音失败", Toast.LENGTH_LONG).show();
            }
        } else if (requestType == 3) {
            LogUtil.logInfo(TAG, "得到查询推荐词典的返回结果");
            recommendTask = null;
            stopLoadingAnimation();
            if ("ok".equals(result.status)) {
                // 显示推荐词典个数并显示结果
                JSONObject recommendObject = JsonUtil.parseObject((String) result.payload);
                int count = JsonUtil.getInt(recommendObject, "count");
                // A negative count is shown as 0, for example -1 displays "(0)".
                if (count < 0) {
                    count = 0;
                }

                resultCount = count;

                resultBottomNum.setText("(" + String.valueOf(count) + ")");
                resultBottomNum.setVisibility(View.VISIBLE);
                LogUtil.logInfo(TAG, "推荐词典个数：" + count);

                // With results listed, a recommendation is added to the adapter only when it has
                // fewer than 3 rows; otherwise only the counter changes.
                if (resultListView.getVisibility() == View.VISIBLE) {
                    // 查询结果列表页

                    if (resultAdapter != null && resultAdapter.getCount() < 3) {
                        // 结果少于3个
                        String recommendLabel = JsonUtil.getString(recommendObject, "label");
                        String recommendDefine = JsonUtil.getString(recommendObject, "define");
                        if (!StringUtil.isEmpty(recommendLabel) && !StringUtil.isEmpty(recommendDefine)) {
                            LogUtil.logInfo(TAG, "显示查词ListView推荐词典");
                            resultAdapter.setRecommend(recommendLabel, recommendDefine, true);
                        } else {
                            LogUtil.logInfo(TAG, "没有查到推荐词典");
                        }
                    }
                } else {
                    // 无查词结果页
                    String recommendLabel = JsonUtil.getString(recommendObject, "label");
                    String recommendDefine = JsonUtil.getString(recommendObject, "define");
                    if (!StringUtil.isEmpty(recommendLabel) && !StringUtil.isEmpty(recommendDefine)) {
                        LogUtil.logInfo(TAG, "显示查词结果页推荐词典");
                        resultListView.setVisibility(View.GONE);
                        tipView.setVisibility(View.GONE);
                        recommendView.setVisibility(View.VISIBLE);
                        this.recommendLabel.setText("推荐词典：" + recommendLabel);
                        this.recommendDefine.setText("释义：" + recommendDefine);
                    }
                }
            } else {
                LogUtil.logInfo(TAG, "没有查到推荐词典");
            }
        } else if (requestType == 4) {
            initTask = null;
            if ("ok".equals(result.status)) {
                // 初始化成功，继续查词
                LogUtil.logInfo(TAG, "初始化飞鸟词典成功");
                // Success with a key sets searching and posts message 3 to the handler after 100
                // ms, leaving the wait view up.
                if (!StringUtil.isEmpty(searchKey)) {
                    searching = true;
                    handler.sendEmptyMessageDelayed(3, 100);
                } else {
                    // 无关键字取消等待
                    hideRequestWait();
                }
            } else {
                LogUtil.logInfo(TAG, "初始化飞鸟词典失败");
                hideRequestWait();
            }
        }
    }

    @Override
    public void onTaskFailure(int requestType, TaskResult result)
    {
        // Cleared for every request type, including a failed recommend-count query.
        searching = false;

        if (requestType == 5) {
            speakTask = null;
            hideRequestWait();
            Toast.makeText(getApplicationContext(), "没有找到所查询的单词", Toast.LENGTH_LONG).show();
        } else if (requestType == 6) {
            speakTask = null;
            hideRequestWait();
            Toast.makeText(getApplicationContext(), "获取单词发音失败", Toast.LENGTH_LONG).show();
        } else if (requestType == 3) {
            recommendTask = null;
            stopLoadingAnimation();
        } else if (requestType == 4) {
            initTask = null;
            hideRequestWait();
            Toast.makeText(getApplicationContext(), "初始化词典失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Playback start and completion need no handling here.
     */
    @Override
    public void onPlaybackStart(String data, boolean isBackgroundMusic)
    {
    }

    @Override
    public void onPlaybackComplete(String data, boolean isBackgroundMusic)
    {

    }

    @Override
    public void onPlaybackError(String data, boolean isBackgroundMusic)
    {
        // 播放发生错误，删除音频文件
        FileUtil.deleteFile(data);
    }

    /**
     * Created at field initialization with this activity; it receives the delayed message 3 posted
     * after a successful init.
     */
    Handler handler = new AlleniaSdkCHandler(this);
}
