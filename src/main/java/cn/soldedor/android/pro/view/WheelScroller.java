/*
 * Turns touch events into vertical scroll distances for a ScrollCallback. Moves are reported
 * directly, while flings and startScroll run a Scroller that ScrollHandler steps through messages,
 * sharing lastScrollY as the last position. MSG_FLING ends in finishFling, which reports onFling
 * and posts MSG_STOP; MSG_STOP ends in endScroll. The scrolling flag makes onScrollStart and
 * onScrollEnd fire once per scroll.
 */
package cn.soldedor.android.pro.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public class WheelScroller {
	int lastScrollY;
	private float lastTouchY;
	Scroller scroller;
	ScrollCallback callback;
	private Context context;
	private GestureDetector.SimpleOnGestureListener gestureListener;
	private GestureDetector gestureDetector;
	private boolean scrolling;
	private final int MSG_FLING = 0;
	private final int MSG_STOP = 1;
	ScrollHandler scrollHandler;

	public WheelScroller(Context context, ScrollCallback callback) {
		gestureListener = new FlingGestureListener(this);
		scrollHandler = new ScrollHandler(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		// 禁用长按
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		this.callback = callback;
		this.context = context;
	}

	void sendMessage(int msg) {
		// Clearing pending messages first keeps only one stepping loop running.
		cancelMessages();
		scrollHandler.sendEmptyMessage(msg);
	}

	private void cancelMessages() {
		scrollHandler.removeMessages(MSG_FLING);
		scrollHandler.removeMessages(MSG_STOP);
	}

	final void finishFling() {
		callback.onFling();
		sendMessage(MSG_STOP);
	}

	private void beginScroll() {
		if (!scrolling) {
			scrolling = true;
			callback.onScrollStart();
		}
	}

	public void stopScroll() {
		scroller.forceFinished(true);
	}

	public void startScroll(int offset, int duration) {
		scroller.forceFinished(true);
		lastScrollY = 0;
		// A duration of 0 selects 400 ms.
		scroller.startScroll(0, 0, 0, offset, duration != 0 ? duration : 400);
		sendMessage(MSG_FLING);
		beginScroll();
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			scroller.forceFinished(true);
			cancelMessages();
			break;
		case MotionEvent.ACTION_MOVE:
			int dt = (int) (event.getY() - lastTouchY);
			if (dt != 0) {
				beginScroll();
				callback.onScroll(dt);
				lastTouchY = event.getY();
			}
			break;
		}
		// If the detector does not handle the release as a fling, finishFling runs directly, so
		// onFling and the MSG_STOP end still happen.
		if (!gestureDetector.onTouchEvent(event)) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				finishFling();
			}
		}
		return true;
	}

	void endScroll() {
		if (scrolling) {
			callback.onScrollEnd();
			scrolling = false;
		}
	}
}
