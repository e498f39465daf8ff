/*
 * Runs on a background thread and advances the activity's pager one page every ten seconds until
 * the activity's stopped flag is set. It does this by storing the next index in pendingCount and
 * posting message 0 to the activity's handler.
 */
package cn.soldedor.android.pro.activity;

class AutoScrollRunnable implements Runnable {
    final DictionaryCenterActivity activity;

    AutoScrollRunnable(DictionaryCenterActivity activeUrls) {
        super();
        activity = activeUrls;
    }

    public void run() {
        try {// 异常处理
            while (!activity.stopped) {
                Thread.sleep(1000 * 10);// sleep 10000ms
                // The flag is checked again after sleeping, so no page change is queued once
                // stopping was requested during the sleep.
                if (activity.stopped) {
                    break;
                }

                activity.pendingCount = activity.adPager.getCurrentItem();
                // This wraps to the first page: item 4 of 5 gives (4 + 1) % 5 = 0.
                activity.pendingCount = (activity.pendingCount + 1) % activity.adAdapter.getCount();
                activity.handler.sendEmptyMessage(0);// 发送消息
            }
        } catch (Exception e) {// 异常处理
            e.printStackTrace();
        }
    }
}
