package cn.soldedor.android.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home page's column: a header above the page, which slides away as the page is dragged up and comes back
 * when the page is dragged down from its top.
 */
public class HomeParentView extends LinearLayout {
	private int headerHeight;

	public HomeParentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeaderHeight(int headerHeight) {
		this.headerHeight = headerHeight;
	}

	/** Slides the header by dy pixels (positive: up) as far as it goes; returns the part used. */
	int slideHeader(int dy) {
		int target = Math.max(0, Math.min(headerHeight, getScrollY() + dy));
		int used = target - getScrollY();
		scrollTo(0, target);
		return used;
	}

	boolean isHeaderCollapsed() {
		return getScrollY() >= headerHeight;
	}
}
