/*
 * Checks every 500 ms whether 300000 ms (5 min) have passed since the service's lastActiveTime.
 * Each start command moves that time forward and so delays the exit. When the time is up, it stops
 * the service and the thread ends.
 */
package cn.soldedor.android.pro.service;

class PriorityIdleThread extends Thread {
    final PriorityService service;

    PriorityIdleThread(PriorityService s) {
        service = s;
    }

    @Override
    public void run() {
        // 从服务最近的活跃时间开始，300000ms以内不活动，则退出服务
        while ((System.currentTimeMillis() - service.lastActiveTime) < 300000) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                ; // ignore
            }
        }
        service.stopSelf();
    }

}
