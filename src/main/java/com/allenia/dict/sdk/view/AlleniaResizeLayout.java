package com.allenia.dict.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The popup's root: tells its listener when its size changes (the soft keyboard opens or closes).
 */
public class AlleniaResizeLayout extends LinearLayout {
	private SizeChangeListener listener = null;

	public AlleniaResizeLayout(Context context) {
		super(context);
	}

	public AlleniaResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangeListener(SizeChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
