/*
 * Steps the WheelScroller's Scroller one message at a time and reports each Y change as a scroll
 * distance. It reposts the same message until the Scroller finishes.
 */
package cn.soldedor.android.pro.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

	final WheelScroller owner;

	ScrollHandler(WheelScroller wheelscroller) {
		super();
		owner = wheelscroller;
	}

	public void handleMessage(Message message) {
		owner.scroller.computeScrollOffset();
		int currY = owner.scroller.getCurrY();
		int delta = owner.lastScrollY - currY;
		owner.lastScrollY = currY;
		if (delta != 0)
			owner.callback.onScroll(delta);
		// Within one pixel of the final Y counts as finished. Message 0 then finishes the fling,
		// and any other message ends the scroll.
		if (Math.abs(currY - owner.scroller.getFinalY()) < 1) {
			owner.scroller.getFinalY();
			owner.scroller.forceFinished(true);
		}
		if (!owner.scroller.isFinished())
			owner.scrollHandler.sendEmptyMessage(message.what);
		else
		if (message.what == 0)
			owner.finishFling();
		else
			owner.endScroll();
	}
}
