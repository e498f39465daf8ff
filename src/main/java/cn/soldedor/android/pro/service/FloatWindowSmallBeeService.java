/*
 * Shows a small floating bee window, driven by the command extra: "10" start, "12" pause and "14"
 * stop. Start refreshes the bee, starts a 1 s timer, resets the menu prefs, cancels notification
 * 35 and saves visible=true. Each timer tick re-shows the bee outside the app and hides all
 * windows inside it. Pause cancels the timer, shows the bee notification, hides the bee, saves
 * visible=false and hides all windows. Stop also cancels notification 35, restores the bee
 * settings and stops the service.
 */
package cn.soldedor.android.pro.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.soldedor.android.pro.floatwindow.FloatWindowManager;
import cn.soldedor.android.pro.pathview.MenuPrefs;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NotificationUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.Timer;

public class FloatWindowSmallBeeService extends Service {
    /**
     * At most one Timer exists at a time; startTimer and cancelTimer guard this field.
     */
    private Timer timer;

    /**
     * 更新界面的Handler
     */
    Handler handler = new FloatBeeHandler(this);

    /**
     * The timer is cancelled first, so no pending tick re-shows the bee after it is hidden.
     */
    private synchronized void doStop() {
        LogUtil.logError("FloatWindowSmallBeeService", "do_stop()");
        cancelTimer();
        NotificationUtil.cancelNotification(35);

        // 隐藏精灵图标
        hideBee();

        // 保存设置
        FloatWindowManager.restoreSmallBee(getApplicationContext());

        FloatWindowManager.hideAll(getApplicationContext());

        // 停止自身
        stopSelf();
    }

    /**
     * The service keeps running while paused. Only the timer and the windows stop, so a later "10"
     * shows the bee again.
     */
    private synchronized void doPause() {
        LogUtil.logError("FloatWindowSmallBeeService", "do_pause()");
        // 停止定时器
        cancelTimer();

        NotificationUtil.showFloatBeeNotification();

        // 隐藏小精灵
        hideBee();

        // 记录设置
        FloatWindowManager.saveSmallBeeVisible(getApplicationContext(), false);

        FloatWindowManager.hideAll(getApplicationContext());
    }

    private synchronized void doStart() {
        LogUtil.logError("FloatWindowSmallBeeService", "do_start()");
        showBee();
    }

    /**
     * 取消定时器
     */
    private synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 启动定时器（每隔1秒钟刷新一次）
     */
    private synchronized void startTimer() {
        // Cancelling first means a repeated start replaces the timer rather than adding a second
        // one, so the null check below always passes.
        cancelTimer();

        if (timer == null) {
            timer = new Timer();
            // A delay of 0 gives one tick at once, then one every 1000 ms.
            timer.scheduleAtFixedRate(new FloatBeeTimerTask(this), 0, 1000);
        }
    }

    /**
     * 显示小精灵
     */
    private synchronized void showBee() {
        // The refresh shows the bee right away, and the timer then keeps it shown.
        refreshBee();

        startTimer();

        MenuPrefs.reset(getApplicationContext());

        // The notification is removed while the bee itself is visible.
        NotificationUtil.cancelNotification(35);

        FloatWindowManager.saveSmallBeeVisible(getApplicationContext(), true);
    }

    /**
     * 隐藏小精灵
     */
    private synchronized void hideBee() {
        // 历史菜单
        MenuPrefs.reset(getApplicationContext());

        FloatWindowManager.sendVisibilityCommand(getApplicationContext(), false, false);
    }

    /**
     * 刷新小精灵界面
     */
    final void refreshBee() {
        // Only when no floating window is showing: all windows are hidden, then the bee is placed
        // at the right edge, halfway down. On a 1080x1920 screen that is (1080, 960).
        if (!FloatWindowManager.isFloatingShowing()) {
            FloatWindowManager.hideAll(getApplicationContext());
            FloatWindowManager.showSmallBee(getApplicationContext(), FloatWindowManager.screenWidth, FloatWindowManager.screenHeight / 2);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // FloatWindowManager is set up here, before any command runs.
        super.onCreate();
        LogUtil.logError("FloatWindowSmallBeeService", "onCreate()");
        // 初始化悬浮窗管理器
        FloatWindowManager.init(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logError("FloatWindowSmallBeeService", "onDestroy()");
        // The timer is cancelled so no tick posts work after destruction.
        cancelTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logError("FloatWindowSmallBeeService", "onStartCommand()");
        // 被非正常终止,随意
        if (intent == null) {
            // A sticky restart with a null intent does nothing; the bee is not shown again.
            return START_STICKY;
        }

        String command = intent.getStringExtra("extra_key_command");
        // 命令为空,默认启动
        if (StringUtil.isEmpty(command)) {
            // A missing or empty command acts as "10" (start). Every command returns
            // START_NOT_STICKY.
            command = "10";
        }

        if ("10".equals(command)) {
            // 启动
            doStart();
        } else if ("12".equals(command)) {
            // 暂停
            doPause();
        } else if ("14".equals(command)) {
            // 停止
            doStop();
        }
        // 非正常终止,不用恢复
        return START_NOT_STICKY;
    }
}
