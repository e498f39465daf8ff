/*
 * Shows the home screen as a WebView page built from a HomeConfig and wires the page to native
 * screens through HomeActivity$HomeInterface. Loading runs as ActionTask type 48
 * (requestHomeData); onSuccess then either shows the config or, when it is dirty or ready, starts
 * type 46 (requestResult) and shows the posted config if it comes back not ready. Page content
 * comes from buildResultHtml, which fills the index template, writes it to a file and takes the
 * Lua function's result. Screens opened from the page return through onActivityResult, which
 * pushes fresh state back via the bridge and may schedule a delayed refresh. onResume performs at
 * most one of: category change refresh, favorite dialog, pinfen dialog, or a TTL-based background
 * reload.
 */
package cn.soldedor.android.pro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dao.DailyEnglishDao;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.lua.HtmlLuaObject;
import cn.soldedor.android.pro.parser.HomeConfig;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.AppDownloadTask;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.PicDownloadTask;
import cn.soldedor.android.pro.util.StatusBarUtils;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.view.HomeParentView;
import cn.soldedor.android.pro.view.HomeWebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页<br/>
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
    private static final String TAG = "HomeActivity";

    /**
     * Message codes posted to handler from onResume, each with a 300 ms delay.
     */
    private static final int DIALOG_FAVORITE = 0;
    private static final int DIALOG_PINFEN = 1;

    /**
     * Posted by refreshIfStale.
     */
    private static final int MSG_PARTNER_UPDATE = 2;

    /**
     * Milliseconds; used both as the message delay and as an offset added to lastRefreshTime.
     */
    private static final int RESTART_REFRESH_DELAY = 300;

    private HomeParentView parentView;
    /**
     * Package-private so the bridge can load JavaScript into it.
     */
    HomeWebView webView;

    private View categoryContainer = null;
    private TextView categoryLabel = null;
    private View favoriteButton;
    private View cameraButton = null;
    private View voiceButton = null;
    private TextView searchLabel = null;
    View loadingView = null;

    private PreferenceStore settings = null;
    private String lastCategory = null;

    HomeActivity$HomeInterface jsInterface = null;

    /**
     * At most one task runs: requestHomeData and requestResult each cancel the current one before
     * starting theirs.
     */
    private ActionTask currentTask = null;
    PicDownloadTask picManager = null;
    AppDownloadTask downloadManager = null;

    /**
     * Set at construction, so refreshIfStale does nothing during roughly the first 10 seconds.
     */
    private long lastRefreshTime = TimeUtil.getCurrentTimeMillis();
    /**
     * True from onCreate until the end of the first onResume, which is how the TTL reload is
     * skipped on the first resume.
     */
    private boolean firstLaunch = false;

    private HomeBroadcastReceiver packageReceiver = null;
    Handler handler = new HomeHandler(this);
    /**
     * Callback names saved by the bridge's readDailyState and readHotWordState; dailyType is the
     * tag chosen in gotoDailyEnglish.
     */
    String dailyCallback = null;
    String hotWordCallback = null;
    String dailyType = null;

    private void showResult(HomeConfig config) {
        String tempHtml = buildResultHtml(config);
        if (!StringUtil.isEmpty(tempHtml)) {
            webView.loadDataWithBaseURL(null, tempHtml, "text/html", "utf-8", null);
        }
    }

    /**
     * Maps a stored favorite key to its label; a key not listed leaves the label empty.
     */
    private void setCategoryTitle(String title) {
        String label = "";
        if ("xiaoxue".equals(title)) {
            label = getString(R.string.share_txt_primary);
        } else if ("chuzh".equals(title)) {
            label = getString(R.string.share_txt_secondary);
        } else if ("gaokao".equals(title)) {
            label = getString(R.string.vocabulary_category_gaokao);
        } else if ("cet4".equals(title)) {
            label = getString(R.string.vocabulary_category_cet4);
        } else if ("cet6".equals(title)) {
            label = getString(R.string.vocabulary_category_cet6);
        } else if ("kaoyan".equals(title)) {
            label = getString(R.string.vocabulary_category_kaoyan);
        } else if ("toefl".equals(title)) {
            label = getString(R.string.vocabulary_category_toefl);
        } else if ("ielts".equals(title)) {
            label = getString(R.string.vocabulary_category_ielts);
        } else if ("zhich".equals(title)) {
            label = getString(R.string.vocabulary_category_zhiching);
        } else if ("shwu".equals(title)) {
            label = getString(R.string.vocabulary_category_shwu);
        }
        categoryLabel.setText(label);
    }

    /**
     * 异步查询指定的应用程序的状态<br/>
     */
    void queryOtherAppState(JSONArray array, String callBack) {
        // Each call starts its own AppStateLoader thread with the array and callback name; nothing
        // here waits for it or limits how many run.
        AppStateLoader thread = new AppStateLoader(this, array, callBack);
        thread.start();
    }

    /**
     * A foreground load shows the loading view and a background one hides it; the flag is also
     * passed to task type 48, whose result arrives in onSuccess.
     */
    void requestHomeData(boolean background) {
        if (!background) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        if (null != currentTask) {
            currentTask.cancelTask();
            currentTask = null;
        }
        currentTask = new ActionTask(48, new Object[] { background }, this);
        currentTask.start("");
    }

    private void initViews() {
        favoriteButton = findViewById(R.id.favorite_button);
        favoriteButton.setOnClickListener(this);
        categoryContainer = findViewById(R.id.category_button);
        categoryLabel = (TextView) findViewById(R.id.category_label);
        cameraButton = findViewById(R.id.topbar_left_button);
        cameraButton.setOnClickListener(this);

        voiceButton = findViewById(R.id.voice_button);
        voiceButton.setOnClickListener(this);
        searchLabel = (TextView) findViewById(R.id.search_label);
        searchLabel.setOnClickListener(this);

        parentView = (HomeParentView) findViewById(R.id.home_parent_view);
        webView = (HomeWebView) findViewById(R.id.home_webview);
        webView.setParentView(parentView);

        loadingView = findViewById(R.id.container_loading);

        setupWebView();

        // Example: display 1920, status bar 60, bottom 150, top 120, header 90 gives 1920 - 60 -
        // 150 - 120 + 90 = 1680 for the main container and 1680 - 90 = 1590 for the loading view.
        int height = getWindowManager().getDefaultDisplay().getHeight();

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getApplicationContext());

        int bottomButtonHeight = getResources().getDimensionPixelSize(R.dimen.home_bottom_height);

        int topbarHeight = getResources().getDimensionPixelSize(R.dimen.home_top_height);

        int headerHeight = getResources().getDimensionPixelSize(R.dimen.home_webview_header_height);

        // webview高度
        int webviewHeight = height - statusBarHeight - bottomButtonHeight - topbarHeight + headerHeight;

        FrameLayout mainContent = (FrameLayout) findViewById(R.id.main_container);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainContent.getLayoutParams();

        layoutParams.height = webviewHeight;

        mainContent.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams loadingLayoutParams = (FrameLayout.LayoutParams) loadingView.getLayoutParams();

        loadingLayoutParams.height = webviewHeight - headerHeight;

        loadingView.setLayoutParams(loadingLayoutParams);

        webView.setTouchInterceptEnabled(true);

        parentView.setHeaderHeight(headerHeight);
    }

    /**
     * Without a network connection nothing starts, and the current task is left running.
     */
    private void requestResult(HomeConfig config) {
        if (NetworkUtil.isAnyNetworkConnected()) {

            if (null != currentTask) {
                currentTask.cancelTask();
                currentTask = null;
            }

            currentTask = new ActionTask(46, new Object[] { config }, this);
            currentTask.start("");
        }
    }

    void startDictionary(String words) {
        Intent intent = new Intent(this, DictionaryActivity.class);
        if (!StringUtil.isEmpty(words)) {
            intent.putExtra("INPUT_KEY", words);
        }
        startActivity(intent);

    }

    void startFavoriteSetting(boolean fristLauncher) {
        Intent intent = new Intent(this, FavoriteSettingActivity.class);
        intent.putExtra("IS_FRISTLAUNCH", fristLauncher);
        startActivity(intent);

    }

    private String buildResultHtml(HomeConfig config) {
        String tempHtmlPath = null;
        if (!StringUtil.isEmpty(config.getPageJson())) {
            String template = config.getHtmlRefs(PreferenceStore.getInstance().getFavoriteSetting());
            if (!StringUtil.isEmpty(template)) {
                String viewHtml = DictApplication.getInstance().getIndexHtml();
                if (!StringUtil.isEmpty(viewHtml)) {
                    String htmlContent = viewHtml.replace("@@template@@", template);
                    String htmlDir = DataManager.getDictHomeDir() + "html/";
                    if (DataManager.ensureDirectory(htmlDir)) {
                        String path = htmlDir + "tempIndex.html";
                        if (DataManager.writeText(path, htmlContent)) {
                            HtmlLuaObject htmlLuaObject = new HtmlLuaObject();
                            htmlLuaObject.setJson(config.getPageJson());
                            tempHtmlPath = DictApplication.getInstance().getLuaState()
                                    .executeLuaFunction("main4Android.lua", "html4Android", htmlLuaObject);
                        }
                    }
                }
            }
        }
        return tempHtmlPath;
    }

    /**
     * JavaScript must be enabled for the page to call the bridge registered here as "telleto"; the
     * bridge is created here, so jsInterface stays null until initViews runs.
     */
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HomeWebViewClient(this));
        webView.setWebChromeClient(new HomeWebChromeClient(this));

        jsInterface = new HomeActivity$HomeInterface(this);
        webView.addJavascriptInterface(jsInterface, "telleto");
    }

    /**
     * The label is set from the stored favorite before a foreground reload starts.
     */
    private void refreshCategory() {
        setCategoryTitle(settings.getFavoriteSetting());
        requestHomeData(false);
    }

    private void openCamera() {
        StatisticsUtil.getInstance().trackEvent("a1");
        startActivity(new Intent(this, CameraOCRActivity.class));
    }

    /**
     * Request code 11 brings the spoken text back to onActivityResult. If no speech recognizer
     * activity exists, a dialog offers ApkDownloadClickListener on yes and DismissClickListener on
     * no.
     */
    private void startVoiceInput() {
        StatisticsUtil.getInstance().trackEvent("a3");
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_speak_now));
            startActivityForResult(intent, 11);
        } catch (ActivityNotFoundException e) {
            try {
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle(getString(R.string.label_tips));
                dialog.setMessage(getString(R.string.error_of_no_voice_engine));
                dialog.setButton(getString(R.string.label_yes), new ApkDownloadClickListener(this));
                dialog.setButton2(getString(R.string.label_no), new DismissClickListener(this));
                dialog.show();
            } catch (Exception e2) {
                LogUtil.logException(TAG, e2);
            }
        } catch (Exception e3) {
            LogUtil.logException(TAG, e3);
        }
    }

    /**
     * setCancelable(false) means only the two buttons, each given the dialog, can close it.
     */
    final void showConfirmDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_NoTitleBar);
        View view = View.inflate(this, R.layout.dialog_confirm, null);
        ViewVisibilityUtil.updateVisibilityInView(view);
        TextView buttonConfirm = (TextView) view.findViewById(R.id.confirm_button_ok);
        buttonConfirm.setText(R.string.ping_fen_ok);
        buttonConfirm.setTextColor(getResources().getColor(R.color.color_white));
        buttonConfirm.setBackgroundResource(R.drawable.btn_blue_selector);
        buttonConfirm.setOnClickListener(new ShareDialogClickListener(this, dialog));
        TextView btnCancle = (TextView) view.findViewById(R.id.confirm_button_cancel);
        btnCancle.setText(R.string.share_btn_cancel);
        btnCancle.setTextColor(getResources().getColor(R.color.Gray1));
        btnCancle.setBackgroundResource(R.drawable.card_pressed_deep_blue);
        btnCancle.setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.show();
        dialog.setCancelable(false);
        dialog.setContentView(view);
    }

    /**
     * Refreshes only when more than 10000 ms have passed, then moves lastRefreshTime 300 ms into
     * the future. Example: last 0, now 15000 posts a message and sets last to 15300; a call at
     * 20000 gives 4700, so nothing is posted.
     */
    private void refreshIfStale() {
        if (null != jsInterface) {
            boolean needRefresh = (TimeUtil.getCurrentTimeMillis() - lastRefreshTime > 10000);
            if (needRefresh) {
                lastRefreshTime = TimeUtil.getCurrentTimeMillis() + RESTART_REFRESH_DELAY;
                handler.sendEmptyMessageDelayed(MSG_PARTNER_UPDATE, RESTART_REFRESH_DELAY);
            }
        }
    }

    /**
     * Because the filter declares the "package" data scheme, an intent matches only if its data
     * URI uses that scheme; this holds for the two custom actions too.
     */
    private void registerPackageReceiver() {
        packageReceiver = new HomeBroadcastReceiver(this);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("cn.soldedor.android.pro.home_pic_download");
        packageFilter.addAction("cn.soldedor.android.pro.home_app_download");
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
    }

    /**
     * Clearing the field after unregistering means a second call does nothing.
     */
    private void unregisterPackageReceiver() {
        if (null != packageReceiver) {
            unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    /**
     * Type 46 shows the posted config only when it is non-null and not ready. Type 48 hides the
     * loading view; a dirty config goes straight to requestResult without being shown, otherwise
     * it is shown and, if ready, also sent through requestResult.
     */
    @Override
    public void onSuccess(int type, TaskResult result) {
        if (type == 46) {
            currentTask = null;
            HomeConfig postConfig = (HomeConfig) result.args[0];
            if (null != postConfig && !postConfig.isReady()) {
                // 刷新页面
                showResult(postConfig);
            }
        } else if (type == 48) {
            loadingView.setVisibility(View.GONE);
            HomeConfig config = (HomeConfig) result.data;
            if (null != config) {
                if (config.isDirty()) {
                    requestResult(config);
                } else {
                    showResult(config);
                    if (config.isReady()) {
                        requestResult(config);
                    }
                }
            }
        }

    }

    /**
     * Both types clear currentTask so the next request does not cancel a finished task; type 48
     * also hides the loading view.
     */
    @Override
    public void onFailure(int type, TaskResult result) {
        if (type == 46) {
            currentTask = null;
        } else if (type == 48) {
            currentTask = null;
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Offers every recognized phrase in a picker handled by HomeDialogItemClickListener; an
        // empty list shows the failure dialog instead.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            try {
                ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (!thingsYouSaid.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.voice_confirm_text);
                    String[] texts = new String[thingsYouSaid.size()];
                    for (int i = 0; i < texts.length; i++) {
                        texts[i] = thingsYouSaid.get(i);
                    }
                    builder.setItems(texts, new HomeDialogItemClickListener(this, texts));
                    builder.create().show();
                } else {
                    UiHelper.getInstance().showDialogByResId(this, R.string.voice_recognize_fail,
                            R.string.voice_confirm_text, null, null, new int[] { R.string.label_yes });
                }
            } catch (Exception exception) {
                LogUtil.logException(TAG, exception);
            }
        } else if (requestCode == 121) {
            try {
                // Checks today's date against the tag saved by gotoDailyEnglish and pushes a
                // one-element array only when that task is done.
                String date = TimeUtil.formatCurrentDate("yyyyMMdd");
                if (DailyTaskManager.getInstance().isDone(date, dailyType)) {
                    JSONArray dailyArray = new JSONArray();
                    JSONObject newObj = new JSONObject();
                    newObj.put("tag", dailyType);
                    if (DailyTaskManager.getInstance().isDone(date, dailyType)) {
                        newObj.put("state", "1");
                    } else {
                        newObj.put("state", "0");
                    }
                    dailyArray.put(newObj);
                    if (JsonParserUtil.isNotEmpty(dailyArray)) {
                        jsInterface.updateDailyState(dailyArray.toString());
                    }
                }
            } catch (Exception e) {
                LogUtil.logException(TAG, e);
            }
            // Each non-voice return also goes through refreshIfStale, which the 10-second rule
            // throttles.
            refreshIfStale();
        } else if (requestCode == 131 && resultCode == RESULT_OK) {
            // 重新生成cihuiJson
            String cihuiJson = HomeConfig.buildCihuiJson();
            jsInterface.updateCihui(cihuiJson);
            refreshIfStale();
        } else if (requestCode == 141) {
            // 热词
            String date = TimeUtil.formatCurrentDate("yyyyMMdd");
            // Only the read state is pushed; if the hot word is still unread the page gets
            // nothing.
            if (DailyEnglishDao.isHotWordRead(date)) {
                try {
                    JSONObject newObj = new JSONObject();
                    newObj.put("date", date);
                    newObj.put("state", "1");
                    String hotWorkState = newObj.toString();
                    jsInterface.updateHotWordState(hotWorkState);
                } catch (Exception e) {
                }
            }
            refreshIfStale();
        }
        // Called last for every request code, after the home-specific handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.favorite_button:
            // The favorite click is tracked here, while camera and voice clicks are tracked inside
            // openCamera and startVoiceInput.
            StatisticsUtil.getInstance().trackEvent("a21");
            startFavoriteSetting(false);
            break;

        case R.id.topbar_left_button:
            openCamera();
            break;

        case R.id.voice_button:
            startVoiceInput();
            break;

        case R.id.search_label:
            startDictionary(null);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // Settings and lastCategory must be set before onResume compares categories, and initViews
        // must run before refreshCategory because that uses categoryLabel, loadingView and
        // webView.
        settings = PreferenceStore.getInstance();
        lastCategory = settings.getFavoriteSetting();
        firstLaunch = true;
        // 图片下载管理器
        picManager = PicDownloadTask.getInstance();
        // apk下载管理器
        downloadManager = AppDownloadTask.getInstance();
        registerPackageReceiver();
        initViews();
        refreshCategory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the picture manager obtained through PicDownloadTask.getInstance() when this
        // activity is destroyed.
        if (null != picManager) {
            picManager.stop();
        }
        unregisterPackageReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and only reported to the application, so this activity is not finished
        // by it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DictApplication.getInstance().notifyTabResumed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.getInstance().trackEvent("a");
        DictApplication.getInstance().setCurrentActivity(this);
        String favorite = settings.getFavoriteSetting();
        // A changed favorite wins over everything else: it reloads in the foreground and skips the
        // dialogs and TTL check on this resume.
        if (!lastCategory.equals(favorite)) {
            // 修改了权益
            lastCategory = favorite;
            refreshCategory();
            firstLaunch = false;
            return;
        }
        if (settings.isShowFavoriteDialog()) {
            settings.setShowFavoriteDialog(false);
            handler.sendEmptyMessageDelayed(DIALOG_FAVORITE, 300);
            firstLaunch = false;
            return;
        }
        int pinfenDialogCount = settings.getPinfenDialogCount();
        int startTime = settings.getAppStartCount();
        // Example: pinfen count 5, app start count 5 and the flag still set show the dialog once,
        // then the flag is cleared; a count of 0 disables it.
        if (pinfenDialogCount > 0 && startTime == pinfenDialogCount && settings.isShowPinfenDialog()) {
            settings.setShowPinfenDialog(false);
            handler.sendEmptyMessageDelayed(DIALOG_PINFEN, 300);
            firstLaunch = false;
            return;
        }
        if (!firstLaunch) {
            // The TTL is in seconds and the check time in milliseconds. Example: TTL 3600, last
            // check 1000000, now 4700000 gives 3600000 + 1000000 = 4600000, which is earlier than
            // now, so a background reload starts and the check time is reset.
            long delay = PreferenceStore.getInstance().getHomeDataTtl();
            long lasttime = TimeUtil.getCurrentTimeMillis();
            long lastCheckTime = PreferenceStore.getInstance().getHomeDataLastCheckupdateTime();
            // A zero check time only records now, so the first TTL-based reload happens on a later
            // resume.
            if (lastCheckTime == 0) {
                PreferenceStore.getInstance().setHomeDataLastCheckupdateTime(lasttime);
                firstLaunch = false;
                return;
            }

            if (delay * 1000 + lastCheckTime < lasttime) {
                // 联网更新
                PreferenceStore.getInstance().setHomeDataLastCheckupdateTime(lasttime);
                requestHomeData(true);
            }
        }
        firstLaunch = false;
    }
}
