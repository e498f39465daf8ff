package cn.soldedor.android.pro.service;

import java.util.TimerTask;

import cn.soldedor.android.pro.floatwindow.FloatWindowManager;

/**
 * Runs on the Timer thread once a second. It checks isOutsideApp and posts a pointer refresh when
 * that is true, or a hide-all otherwise, so every window change runs on the service handler's
 * thread.
 */
class FloatPointerTimerTask extends TimerTask {
    final FloatWindowShotPointerService service;

    FloatPointerTimerTask(FloatWindowShotPointerService s) {
        service = s;
    }

    @Override
    public void run() {
        if (FloatWindowManager.isOutsideApp(service.getApplicationContext()))
        {
            service.handler.post(new FloatPointerRefreshTask(this));
        }
        else {
            service.handler.post(new FloatPointerHideTask(this));
        }
    }
}
