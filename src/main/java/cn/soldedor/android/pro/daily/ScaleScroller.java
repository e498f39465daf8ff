/*
 * A Scroller that multiplies every startScroll duration by a settable factor, leaving distances
 * and positions as given.
 */
package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls last scaleFactor times as long.
 */
public class ScaleScroller extends Scroller {

	/**
	 * Defaults to 1, so durations are unchanged until the factor is set.
	 */
	private double scaleFactor = 1;

	public ScaleScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// For example, 250 ms × 2.0 gives 500 ms, and 250 × 0.3 gives 75. The cast truncates any
		// fraction.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
	}
}
