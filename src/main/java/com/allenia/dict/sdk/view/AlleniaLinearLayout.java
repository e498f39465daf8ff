package com.allenia.dict.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A sound button that carries its result row to the click listener.
 */
public class AlleniaLinearLayout extends LinearLayout {
	public SearchDetail detail = null;

	public AlleniaLinearLayout(Context context) {
		super(context);
	}

	public AlleniaLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
