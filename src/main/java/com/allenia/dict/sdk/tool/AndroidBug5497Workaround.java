package com.allenia.dict.sdk.tool;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-screen window does not shrink for the soft keyboard (Android issue 5497): while the
 * keyboard is open the view is given the height of the visible frame, and its own height again
 * when it closes.
 */
public class AndroidBug5497Workaround {
	private final View view;
	private int previousHeight = 0;

	private AndroidBug5497Workaround(View view) {
		this.view = view;
	}

	public static void assist(View view) {
		if (view != null) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(new AndroidBug5497Workaround(view)));
		}
	}

	public static void attach(View view) {
		if (view != null) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewportLayoutListener(new AndroidBug5497Workaround(view)));
		}
	}

	void adjustLayout() {
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		int visibleHeight = frame.bottom - frame.top;
		if (visibleHeight != previousHeight) {
			int totalHeight = view.getRootView().getHeight();
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null) {
				params.height = totalHeight - visibleHeight > totalHeight / 4 ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
				view.requestLayout();
			}
			previousHeight = visibleHeight;
		}
	}
}
