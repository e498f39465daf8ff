/*
 * Keeps a screenshot pointer window on screen, driven by the command extra: "11" start, "13" pause
 * and "15" stop. Start shows the pointer, starts a 1 s timer whose task re-shows the pointer
 * outside the app and hides all windows inside it, posts a notification and saves visible=true.
 * Pause stops the timer, hides the pointer and word bar, shows a prompt and saves visible=false.
 * Stop does the same hiding, cancels notification 52, restores the pointer settings and stops the
 * service.
 */
package cn.soldedor.android.pro.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.soldedor.android.pro.activity.CameraOCRActivity;
import cn.soldedor.android.pro.activity.QuickSearchActivity;
import cn.soldedor.android.pro.floatwindow.FloatWindowManager;
import cn.soldedor.android.pro.util.NotificationUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.Timer;

public class FloatWindowShotPointerService extends Service {
    /**
     * At most one Timer exists at a time; startTimer and cancelTimer guard this field.
     */
    private Timer timer;
    private String cameraOcrClassName = CameraOCRActivity.class.getName();
    private String quickSearchClassName = QuickSearchActivity.class.getName();
    
    /**
     * 更新界面的Handler
     */
    Handler handler = new Handler();

    private synchronized void doStop() {
        // 停止所有任务
        stopWindowTasks();

        // 取消通知
        NotificationUtil.cancelNotification(52);

        // 删除配置
        FloatWindowManager.restoreShotPointer(getApplicationContext());

        // 停止自身
        stopSelf();
    }

    private synchronized void doPause() {
        // 停止所有任务
        stopWindowTasks();      

        // 提示通知
        NotificationUtil.showShotPointerPrompt();

        // 记录设置
        FloatWindowManager.saveShotPointerVisible(getApplicationContext(), false);
    }

    /**
     * The immediate refresh runs on the calling thread, before the timer's first run.
     */
    private synchronized void doStart() {
        // 尝试刷新一次
        refreshWindow();

        // 启动定时器
        startTimer();

        // 通知提示
        NotificationUtil.showShotPointerNotification();

        // 记录设置
        FloatWindowManager.saveShotPointerVisible(getApplicationContext(), true);
    }

    /**
     * Shared by pause and stop: it stops the timer first, so no queued tick re-shows the pointer
     * after it is hidden.
     */
    private void stopWindowTasks()
    {
        // 停止定时器
        cancelTimer();

        // 隐藏截图指针
        FloatWindowManager.hideShotPointer(getApplicationContext());

        // 隐藏浮动按钮
        FloatWindowManager.hideWordBar(getApplicationContext());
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
        // Cancelling first means a repeated start replaces the old timer instead of adding a
        // second one, so the null check below always passes.
        cancelTimer();

        if (timer == null) {
            timer = new Timer();
            // A delay of 0 gives one tick at once, then one every 1000 ms at a fixed rate.
            timer.scheduleAtFixedRate(new FloatPointerTimerTask(this), 0, 1000);
        }
    }
    
    /**
     * 刷新指针界面
     */
    final void refreshWindow() {
        // Only when no pointer is showing: other windows are hidden, then the pointer is placed at
        // the screen centre, for example (540, 960) on a 1080x1920 screen.
        if(!FloatWindowManager.isPointerShowing()) {
            FloatWindowManager.hideAll(getApplicationContext());   
            FloatWindowManager.showShotPointer(getApplicationContext(), FloatWindowManager.screenWidth / 2, FloatWindowManager.screenHeight / 2);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // onCreate runs before the first onStartCommand, so the window manager is ready before any
        // command touches it.
        super.onCreate();
        // 初始化悬浮窗管理器
        FloatWindowManager.init(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the Timer thread from posting more tasks after the service is gone.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 被非正常终止,随意
        if (intent == null) {
            // A sticky restart with a null intent does nothing; the pointer is not restored.
            return START_STICKY;
        }
        
        String command = intent.getStringExtra("extra_key_command");
        // 命令为空,默认启动
        if (StringUtil.isEmpty(command)) {
            // A missing or empty command acts as "11" (start). Every command returns
            // START_NOT_STICKY.
            command = "11";
        }
        
        if ("11".equals(command)) {
            // 启动
            doStart();
        } else if ("13".equals(command)) {
            // 暂停
            doPause();
        } else if ("15".equals(command)) {
            // 停止
            doStop();
        }

        // 非正常终止,不用恢复
        return START_NOT_STICKY;
    }
}
