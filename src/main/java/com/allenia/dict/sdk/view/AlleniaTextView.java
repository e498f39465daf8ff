package com.allenia.dict.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tip or button that carries its result row, or the download state behind it: downloadStat 0 not
 * downloaded, 1 downloading, 3 downloaded; downloadFile the file to install; isCiku whether it is
 * the word-stock package rather than the app.
 */
public class AlleniaTextView extends TextView {
	public SearchDetail detail = null;
	public int downloadStat = 0;
	public String downloadFile = null;
	public boolean isCiku = false;

	public AlleniaTextView(Context context) {
		super(context);
	}

	public AlleniaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
