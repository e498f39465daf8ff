/*
 * Posted by FloatBeeTimerTask so that refreshBee runs on the handler's thread, not on the Timer
 * thread.
 */
package cn.soldedor.android.pro.service;

class FloatBeeRefreshTask implements Runnable {
    final FloatBeeTimerTask task;

    FloatBeeRefreshTask(FloatBeeTimerTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        task.service.refreshBee();
    }
}
