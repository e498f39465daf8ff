/*
 * Applies WheelScroller events to the WheelView's shared fields. It moves the view by each
 * distance, clamps scrollingOffset to plus or minus the view height, animates a leftover offset
 * after a fling, and resets state when scrolling ends.
 */
package cn.soldedor.android.pro.view;

class WheelScrollCallback implements ScrollCallback {

	final WheelView wheelView;

	WheelScrollCallback(WheelView wheelview) {
		wheelView = wheelview;
	}

	@Override
	public void onFling() {
		// An offset of one pixel or less is left for onScrollEnd to zero. A larger one is animated
		// with startScroll's 400 ms default.
		if (Math.abs(wheelView.scrollingOffset) > 1)
			wheelView.wheelScroller.startScroll(wheelView.scrollingOffset, 0);
	}

	@Override
	public void onScroll(int distance) {
		wheelView.doScroll(distance);
		int height = wheelView.getHeight();
		if (wheelView.scrollingOffset > height) {
			wheelView.scrollingOffset = height;
			wheelView.wheelScroller.stopScroll();
		} else if (wheelView.scrollingOffset < -height) {
			wheelView.scrollingOffset = -height;
			wheelView.wheelScroller.stopScroll();
		}
	}

	@Override
	public void onScrollEnd() {
		if (wheelView.scrollingPerformed) {
			wheelView.notifyScrollingFinished();
			wheelView.scrollingPerformed = false;
		}
		wheelView.scrollingOffset = 0;
		wheelView.invalidate();
	}

	@Override
	public void onScrollStart() {
		wheelView.scrollingPerformed = true;
		wheelView.notifyScrollingStarted();
	}
}
