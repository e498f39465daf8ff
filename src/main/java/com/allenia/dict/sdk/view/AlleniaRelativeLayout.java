package com.allenia.dict.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A result row that carries its item to the click listener.
 */
public class AlleniaRelativeLayout extends RelativeLayout {
	public SearchDetail detail = null;

	public AlleniaRelativeLayout(Context context) {
		super(context);
	}

	public AlleniaRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
