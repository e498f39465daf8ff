package cn.soldedor.android.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The home page's web view: while touch interception is on, vertical drags first slide the parent's header
 * (up until it is hidden, down only while the page is at its top); the rest scrolls the page.
 */
public class HomeWebView extends WebView {
	private HomeParentView parentView;
	private boolean touchInterceptEnabled;
	private float lastY;

	public HomeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentView(HomeParentView parentView) {
		this.parentView = parentView;
	}

	public void setTouchInterceptEnabled(boolean enabled) {
		this.touchInterceptEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && touchInterceptEnabled && parentView != null) {
			int dy = (int) (lastY - event.getY());
			lastY = event.getY();
			if ((dy > 0 && !parentView.isHeaderCollapsed()) || (dy < 0 && getScrollY() == 0)) {
				if (parentView.slideHeader(dy) != 0) {
					return true;
				}
			}
		}
		lastY = event.getY();
		return super.onTouchEvent(event);
	}
}
