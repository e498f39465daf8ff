/*
 * Keeps label data alongside the view's text: an index, a label string, a checked flag, a column
 * span and a maximum label length. The setters only store these values; none of them changes the
 * displayed text or triggers a redraw.
 */
package cn.soldedor.android.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WordLableTextView extends TextView {
    private int labelIndex = 0;
    /**
     * Defaults to 7, and the column span defaults to 1, until a caller sets them.
     */
    private int maxLabelLength = 7;
    private String labelText = null;
    private boolean checked = false;
    private int columnSpan = 1;

	public WordLableTextView(Context context) {
		super(context);
	}

	public WordLableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordLableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getLabelIndex() {
		return labelIndex;
	}

	public void setLabelIndex(int labelIndex) {
		this.labelIndex = labelIndex;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	public void setChecked(boolean isChecked) {
		this.checked = isChecked;
	}

	public int getMaxLabelLength() {
		return maxLabelLength;
	}

	public void setMaxLabelLength(int maxLabelLength) {
		this.maxLabelLength = maxLabelLength;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public boolean isChecked() {
		return checked;
	}

	public int getColumnSpan() {
		return columnSpan;
	}
}
