/*
 * Runs on a background thread and advances the ad pager one page every ten seconds until the
 * activity sets paused. It stores the next index in the shared retryCount field and posts message
 * 0, so the handler moves the pager on the UI thread.
 */
package cn.soldedor.android.pro.activity;

/**
 * Runnable that sleeps and schedules auto-scroll on the ad pager.
 */
class AutoPageScrollTask implements Runnable {
    final SdkDictionarySetActivity activity;

    AutoPageScrollTask(SdkDictionarySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            while (!activity.paused) {
                Thread.sleep(10000L);
                // Checked again after the sleep, so a pause that comes during the wait ends the
                // loop without one more page change.
                if (activity.paused) {
                    return;
                }
                activity.retryCount = activity.adPager.getCurrentItem();
                // Wraps to the first page: with 4 pages, current item 3 gives (3 + 1) % 4 = 0.
                activity.retryCount = (activity.retryCount + 1)
                        % activity.adPagerAdapter.getCount();
                activity.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
