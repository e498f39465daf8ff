/*
 * Posted by FloatPointerTimerTask so that refreshWindow runs on the handler's thread instead of
 * the Timer thread.
 */
package cn.soldedor.android.pro.service;

class FloatPointerRefreshTask implements Runnable {
    final FloatPointerTimerTask task;

    FloatPointerRefreshTask(FloatPointerTimerTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        task.service.refreshWindow();
    }
}
