/*
 * Application subclass that acts as the process-wide hub. onCreate publishes it through
 * getInstance. It tracks the current activity, the bottom tab host and the tab index, and lazily
 * builds shared objects: the Lucida typeface, the template data provider and the Lua state. It
 * also starts background ActionTasks for client id, config, word sync, ads, update, feedback and
 * home search, keeping one pending task per kind in a field. As the TaskCallback for each task,
 * onSuccess and onFailure clear the matching field by type code so the next request can start.
 */
package cn.soldedor.android.pro.app;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

import cn.soldedor.android.pro.activity.BottomTabActivity;
import cn.soldedor.android.pro.activity.DiscoveryActivity;
import cn.soldedor.android.pro.activity.HomeActivity;
import cn.soldedor.android.pro.activity.MemoActivity;
import cn.soldedor.android.pro.activity.MineActivity;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.lua.AndroidLuaState;
import cn.soldedor.android.pro.lua.TemplateCdbDataProvider;
import cn.soldedor.android.pro.lua.TemplateDataProvider;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

import java.util.List;

public class DictApplication extends Application implements TaskCallback {
    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static DictApplication instance = null;

    public static DictApplication getInstance() {
        return instance;
    }

    private Activity currentActivity = null;
    /**
     * -1 means no tab is selected; resetState puts it back to -1.
     */
    private int tabIndex = -1;
    public boolean initialized = false;
    /**
     * Each task field holds the pending task for one type code: 1 cid, 2 config, 32 word, 4 ad, 27
     * update, 42 feedback, 47 search.
     */
    private ActionTask cidTask = null;
    private ActionTask configTask = null;
    private ActionTask wordTask = null;
    private ActionTask adTask = null;
    private ActionTask updateTask = null;
    private ActionTask feedbackTask = null;
    private ActionTask searchTask = null;
    public Typeface lucidaTypeface;
    private List historyList;
    private BottomTabActivity bottomTab;

    private AndroidLuaState luaState = null;
    private TemplateDataProvider templateProvider = null;

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void onSuccess(int type, TaskResult result) {
        // Only the field for the finished type is cleared. The result is not used here, and
        // unknown type codes are ignored; onFailure does the same.
        if (type == 1) {
            cidTask = null;
        } else if (type == 2) {
            configTask = null;
        } else if (type == 32) {
            wordTask = null;
        } else if (type == 4) {
            adTask = null;
        } else if (type == 27) {
            updateTask = null;
        } else if (type == 42) {
            feedbackTask = null;
        } else if (type == 47) {
            searchTask = null;
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
        // Passing null only clears the field. When the new activity is one of the four tab pages
        // and a bottom tab host is registered, visibility is updated on the host. Otherwise it is
        // updated on the activity itself.
        if (currentActivity != null) {
            boolean inSubActivity = (currentActivity instanceof HomeActivity)
                    || (currentActivity instanceof MemoActivity)
                    || (currentActivity instanceof DiscoveryActivity)
                    || (currentActivity instanceof MineActivity);
            if (inSubActivity && bottomTab != null) {
                ViewVisibilityUtil.updateVisibilityInActivity(bottomTab);
            } else {
                ViewVisibilityUtil.updateVisibilityInActivity(activity);
            }
        }
    }

    public void setBottomTab(BottomTabActivity tab) {
        bottomTab = tab;
    }

    /**
     * 距上次请求超过12小时且当前没有进行中的任务时才发起请求
     */
    public void startSearchTask(String searchUrl) {
        long lastTime = PreferenceStore.getInstance().getHomeResourceLastTime();
        // Twelve hours is 43,200,000 ms. Because the check uses <=, a call exactly 12 h after the
        // last request runs. Unlike the other request methods, this one keeps a pending search
        // task and starts no new one.
        if (lastTime + 12 * 60 * 60 * 1000L <= TimeUtil.getCurrentTimeMillis()) {
            if (searchTask != null) {
                return;
            }
            searchTask = new ActionTask(47, new Object[]{
                searchUrl}, this);
            searchTask.start("");
        }
    }

    public void setHistoryList(List list) {
        historyList = list;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public void onFailure(int type, TaskResult result) {
        if (type == 1) {
            cidTask = null;
        } else if (type == 2) {
            configTask = null;
        } else if (type == 32) {
            wordTask = null;
        } else if (type == 4) {
            adTask = null;
        } else if (type == 27) {
            updateTask = null;
        } else if (type == 42) {
            feedbackTask = null;
        } else if (type == 47) {
            searchTask = null;
        }
    }

    public BottomTabActivity getBottomTab() {
        return bottomTab;
    }

    public List getHistoryList() {
        return historyList;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void refreshTab() {
        if (bottomTab != null) {
            bottomTab.updateBadges();
        }
    }

    /**
     * The typeface is created once and cached. If loading the asset throws, the error is dropped
     * and null is returned, and the next call tries again.
     */
    public Typeface getLucidaTypeface() {
        if (lucidaTypeface != null) {
            return lucidaTypeface;
        }
        try {
            lucidaTypeface = Typeface.createFromAsset(getAssets(), "font/Lucida.ttf");
        } catch (Exception e) {
        }
        return lucidaTypeface;
    }

    public void releaseDictionaries() {
        // 释放字典所占内存
        LocalSearch4.releaseAll();
        LocalSearch3.getInstance().startLoading();
    }

    /**
     * Clears only UI-related state; pending tasks, the Lua state and the template provider are
     * left as they are. setCurrentActivity(null) only stores null, so no visibility update runs.
     */
    public void resetState() {
        setBottomTab(null);
        setCurrentActivity(null);
        lucidaTypeface = null;
        setHistoryList(null);
        setTabIndex(-1);
        initialized = false;
    }

    public void requestCid() {
        String cid = PreferenceStore.getInstance().getRawClientId();
        // A task starts only while no client id is stored. Any earlier cid task is cancelled
        // before it is replaced, so only one stays live.
        if (cid == null) {
            StatisticsUtil.getInstance().trackEvent("get_cid");
            if (cidTask != null) {
                cidTask.cancelTask();
                cidTask = null;
            }
            cidTask = new ActionTask(1, this);
            cidTask.start("");
        }
    }

    public void requestConfig() {
        PreferenceStore prefs = PreferenceStore.getInstance();
        String appid = prefs.getAppid();
        long lastTime = prefs.getLastAppidTime();
        // Refetches when there is no appid or more than 30 minutes (1,800,000 ms) have passed
        // since the last fetch. For example, with the last fetch at 0, a call at 1,800,000 does
        // not refetch, but a call at 1,800,001 does.
        if (appid == null || lastTime + 30 * 60 * 1000L < TimeUtil
                .getCurrentTimeMillis()) {
            if (configTask != null) {
                configTask.cancelTask();
                configTask = null;
            }
            configTask = new ActionTask(2, this);
            configTask.start("");
        }
    }

    public void requestWordSync() {
        // Always cancels any running word sync and starts a new one; requestAdSync and
        // requestFeedback follow the same pattern.
        if (wordTask != null) {
            wordTask.cancelTask();
            wordTask = null;
        }
        wordTask = new ActionTask(32, this);
        wordTask.start("");
    }

    public void requestAdSync() {
        if (adTask != null) {
            adTask.cancelTask();
            adTask = null;
        }
        adTask = new ActionTask(4, this);
        adTask.start("");
    }

    public void requestUpdate() {
        long lastTime = PreferenceStore.getInstance()
                .getLastRequestEverydayDate();
        // Six hours is 21,600,000 ms. The check is strict, so a call exactly six hours after the
        // last request does not start an update.
        if (lastTime + 6 * 60 * 60 * 1000L < TimeUtil.getCurrentTimeMillis()) {
            if (updateTask != null) {
                updateTask.cancelTask();
                updateTask = null;
            }
            updateTask = new ActionTask(27, this);
            updateTask.start("");
        }
    }

    public void requestFeedback() {
        if (feedbackTask != null) {
            feedbackTask.cancelTask();
            feedbackTask = null;
        }
        feedbackTask = new ActionTask(42, this);
        feedbackTask.start("");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The crash handler is installed only when logging is disabled. With logging on, uncaught
        // exceptions go to whatever handler was already set.
        if (!LogUtil.enabled) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.install(instance);
        }
    }

    public void notifyTabResumed() {
        if (bottomTab != null) {
            bottomTab.handleBack();
        }
    }

    public String getIndexHtml() {
        String indexHtml = null;
        TemplateDataProvider tdp = getTemplateProvider();
        if (tdp != null) {
            indexHtml = tdp.readIndexHtml();
        }
        return indexHtml;
    }

    public void checkHomeResFile() {
        TemplateDataProvider tdp = getTemplateProvider();
        if (tdp != null) {
            tdp.checkHomeResFile();
        }
    }

    public String getHomeConfigData() {
        String homeConfig = null;
        TemplateDataProvider tdp = getTemplateProvider();
        if (tdp != null) {
            homeConfig = tdp.readHomeConfigData();
        }
        return homeConfig;
    }

    /**
     * Created on first use and kept for the life of the application, so getIndexHtml,
     * checkHomeResFile and getHomeConfigData all share one provider.
     */
    public TemplateDataProvider getTemplateProvider() {
        if (templateProvider == null) {
            templateProvider = new TemplateCdbDataProvider();
        }
        return templateProvider;
    }

    /**
     * The same Lua state is reused across calls, but reset() runs on every call, so any earlier
     * holder of it also sees it reset.
     */
    public AndroidLuaState getLuaState() {
        if (luaState == null) {
            luaState = new AndroidLuaState(getApplicationContext(),
                    getTemplateProvider());
        }
        luaState.reset();
        return luaState;
    }
}
