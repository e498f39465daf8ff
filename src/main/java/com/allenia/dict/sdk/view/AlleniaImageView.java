package com.allenia.dict.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that carries its result row to the click listener.
 */
public class AlleniaImageView extends ImageView {
	public SearchDetail detail = null;

	public AlleniaImageView(Context context) {
		super(context);
	}

	public AlleniaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
