/*
 * Turns a fling into a Scroller fling on the owning WheelScroller, then posts message 0 so
 * ScrollHandler steps the animation. Scroll events are swallowed because WheelScroller tracks
 * moves itself.
 */
package cn.soldedor.android.pro.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelScroller owner;

	FlingGestureListener(WheelScroller wheelscroller) {
		super();
		owner = wheelscroller;
	}

	public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent,
			float velocityX, float velocityY) {
		owner.lastScrollY = 0;
		// Only the Y axis flings. Velocity is negated so that ScrollHandler's lastScrollY - currY
		// delta has the same sign as a finger move in that direction.
		owner.scroller.fling(0, owner.lastScrollY, 0, (int) (-velocityY), 0, 0,
				-0x7fffffff, 0x7fffffff);
		owner.sendMessage(0);
		return true;
	}

	public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent,
			float distanceX, float distanceY) {
		return true;
	}
}
