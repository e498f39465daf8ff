/*
 * Posted by FloatBeeTimerTask when isOutsideApp is false. It hides every floating window on the
 * handler's thread rather than on the Timer thread.
 */
package cn.soldedor.android.pro.service;

import cn.soldedor.android.pro.floatwindow.FloatWindowManager;

class FloatBeeHideTask implements Runnable {
    final FloatBeeTimerTask task;

    FloatBeeHideTask(FloatBeeTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        FloatWindowManager.hideAll(task.service.getApplicationContext());
    }
}
