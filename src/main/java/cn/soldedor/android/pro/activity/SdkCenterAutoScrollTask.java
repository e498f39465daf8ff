/*
 * Background loop that every 10 seconds computes the next ad page and posts message 0 so the
 * handler shows it.
 */
package cn.soldedor.android.pro.activity;

class SdkCenterAutoScrollTask implements Runnable {
	final SdkDictionaryCenterActivity activity;

	SdkCenterAutoScrollTask(SdkDictionaryCenterActivity sdkcenteractivity) {
		activity = sdkcenteractivity;
	}

	@Override
	public void run() {
		try {
			while (!activity.stopped) {
				Thread.sleep(10000);
				if (activity.stopped) break;
				activity.adCount = activity.adPager.getCurrentItem();
				// For example, on page 2 of 3 this gives (2 + 1) % 3 = 0, which wraps back to the
				// first page.
				activity.adCount = (activity.adCount + 1) % activity.adAdapter.getCount();
				activity.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
