/*
 * A ScrollView that offers vertical drags to its WordDetialParentView first. Past touchSlop, MOVE
 * offsets go to scrollByDelta and any other non-DOWN action goes to snapScroll. If the parent
 * takes the gesture, the event is consumed; otherwise normal scrolling runs. Any scroll of its own
 * resets the parent.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.LogUtil;

public class PageChildScrollView extends ScrollView {

	private int touchSlop = 0;

	private WordDetialParentView parentView;

	private int downY;

	private int currentY;

	private int moveY;

	public boolean interceptEnabled = true;

	public PageChildScrollView(Context context) {
		super(context);
		initSlop();
	}

	public PageChildScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSlop();
	}

	public PageChildScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initSlop();
	}

	private void initSlop() {
		// Slop comes from a dimension resource and is at least 16 px.
		touchSlop = getContext().getResources().getDimensionPixelSize(
				R.dimen.largest_unit);
		if (touchSlop < 16)
			touchSlop = 16;
	}

	public void setParentView(WordDetialParentView parentView) {
		this.parentView = parentView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		boolean result = true;
		try {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// parentView must be set before touches arrive; otherwise the exception is logged
				// and the event falls through to normal scrolling.
				downY = (int) ev.getRawY();
				parentView.saveScrollY();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				moveY = (int) ev.getRawY();
				int offset = moveY - downY;
				// Example: slop 16, down at 300, move at 320 gives offset 20, which goes to the
				// parent.
				if (interceptEnabled && Math.abs(offset) > touchSlop) {
					if (parentView.scrollByDelta(offset)) {
						parentView.reset();
						return result;
					}
				}
			} else {
				// While the parent is locked, these events are consumed without reaching the
				// ScrollView.
				if (parentView.scrollLocked) {
					return result;
				}
				currentY = (int) ev.getRawY();
				int offset = currentY - downY;
				if (interceptEnabled && Math.abs(offset) > touchSlop) {
					if (parentView.snapScroll(offset)) {
						parentView.reset();
						return result;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException("PageChildScrollView", e);
		}
		result = super.dispatchTouchEvent(ev);
		return result;

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (oldt != t) {
			if (parentView != null) {
				parentView.reset();
			}
		}
	}

}
