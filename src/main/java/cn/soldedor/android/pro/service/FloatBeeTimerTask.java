package cn.soldedor.android.pro.service;

import java.util.TimerTask;

import cn.soldedor.android.pro.floatwindow.FloatWindowManager;

/**
 * Runs on the Timer thread once a second. It checks isOutsideApp and posts a refresh task when
 * that is true, or a hide-all task otherwise, so all window changes happen on the service
 * handler's thread.
 */
class FloatBeeTimerTask extends TimerTask {
    final FloatWindowSmallBeeService service;

    FloatBeeTimerTask(FloatWindowSmallBeeService s) {
        service = s;
    }

    @Override
    public void run() {
        if (FloatWindowManager.isOutsideApp(service.getApplicationContext()))
        {
            service.handler.post(new FloatBeeRefreshTask(this));
        }
        else {
            service.handler.post(new FloatBeeHideTask(this));
        }
    }
}
