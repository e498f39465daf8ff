/*
 * A non-editable EditText that finds the word under a touch point and highlights character ranges.
 * lookupWordAt turns x,y into a line and a character via the Layout, adjusts the character with
 * adjustOffset, and asks WordSplitter for the word there, giving its range in whole-text
 * positions. highlightRange and clearHighlight add or remove a single background span and track
 * the range in selection_start and selection_end.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.widget.EditText;

import cn.soldedor.android.pro.localsearch.WordItem;
import cn.soldedor.android.pro.localsearch.WordSplitter;
import cn.soldedor.android.pro.util.LogUtil;

public class WordClickTextView extends EditText {
	private int highlightColor = Color.parseColor("#6633B5E5");

	private String word;
	private int index;
	private String reading;

	@Override
	protected boolean getDefaultEditable() {
		return false;
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {

	}

	public WordClickTextView(Context context) {
		super(context);
		initView();
	}

	public WordClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();

	}

	public WordClickTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();

	}

	private int adjustOffset(final Layout layout, final int line,
			final String lineText, final int offset, int x) {
		// Applies only to lines before the last one. left ends at the start x of the line's final
		// character and right at its end x. A tap in between moves the offset forward by one.
		// Example: widths 10,10,5 and no padding give left 20 and right 25.
		if (line < layout.getLineCount() - 1) {
			int left = 0, right = 0;
			int size = lineText.length();
			float[] widths = new float[size];
			layout.getPaint().getTextWidths(lineText, 0, size, widths);
			left += getPaddingLeft();
			for (int i = 0; i < size; i++) {
				if (i == size - 1) {
					right = (int) (left + widths[i] + right);
					break;
				}
				left = (int) (left + widths[i]);
			}
			if (x >= left && x <= right) {
				return offset + 1;
			}
		}
		return offset;
	}

	private int selection_start = 0;
	private int selection_end = 0;
	private BackgroundColorSpan highlightSpan = null;

	/**
	 * Removes background, cursor, padding, long press and focus so the view reads as plain text.
	 */
	private void initView() {
		this.setBackgroundDrawable(null);
		this.setCursorVisible(false);
		this.setGravity(Gravity.LEFT | Gravity.TOP);
		this.setPadding(0, 0, 0, 0);
		this.setLongClickable(false);
		this.setFocusable(false);
		this.setOnLongClickListener(null);

	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public boolean clearHighlight() {
		// Returns true only when a range was set and its span was removed; the stored range is
		// reset either way.
		if (selection_start != 0 || selection_end != 0) {
			Editable e = (Editable) this.getEditableText();
			if (e != null) {
				try {
					selection_start = 0;
					selection_end = 0;
					if (highlightSpan != null) {
						e.removeSpan(highlightSpan);
					}
					highlightSpan = null;
					return true;
				} catch (Exception ex) {
					LogUtil.logException("WordClickTextView", ex);
					return false;
				}
			}
		}
		return false;
	}

	public boolean highlightRange(int start, int end) {
		// Rejects empty or inverted ranges, the range already shown, and an end past the text. The
		// single span is replaced and setText reapplies the text.
		if (start >= 0 && end >= 0 && start < end) {
			if (selection_start != start || end != selection_end) {
				Editable e = (Editable) this.getEditableText();
				if (e != null && end <= e.length()) {
					try {
						if (highlightSpan != null) {
							e.removeSpan(highlightSpan);
						}

						highlightSpan = new BackgroundColorSpan(highlightColor);
						e.setSpan(highlightSpan, start, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						this.setText(e);
						selection_start = start;
						selection_end = end;
						return true;
					} catch (Exception ex) {
						LogUtil.logException("WordClickTextView", ex);
						return false;
					}
				}
			}
		}
		return false;
	}

	public WordItem lookupWordAt(int x, int y) {
		// Returns null when there is no layout, when x lies in the left padding or beyond the
		// line's width, or when the line is empty. It also returns null when the tapped character
		// is whitespace or the splitter finds nothing.
		WordItem ret = null;
		try {
			Layout layout = this.getLayout();
			if (layout == null)
				return ret;
			// Adding the scroll turns the view y into a content y.
			int top = y + this.getScrollY();
			getLineHeight();
			int line = layout.getLineForVertical(top);
			int left = x;
			
			int length = (int)layout.getLineWidth(line) + this.getPaddingLeft();
			if (left <= length && left > this.getPaddingLeft()) {
				int begin = layout.getLineStart(line);
				int end = layout.getLineEnd(line);
				String lineText = this.getText().toString()
						.substring(begin, end);
				if (lineText == null || lineText.length() == 0) {
					return ret;
				}
				int offset = layout.getOffsetForHorizontal(line, left);
				offset = adjustOffset(layout, line, lineText, offset,
						left);
				// Converts the whole-text offset to a line index of the character before it.
				// Example: begin 40, offset 43 gives index 2; an offset at the line end steps back
				// one.
				offset = offset - begin - 1;
				if (offset < 0) {
					offset = 0;
				} else if (offset >= lineText.length()) {
					offset--;
				}
				String ch_here = String.valueOf(lineText.charAt(offset));
				// 点中的是空白字符时不查词
				if (ch_here == null || ch_here.trim().length() == 0) {
					return ret;
				}
				WordItem temp = null;
				temp = WordSplitter.getInstance().splitAt(lineText, offset,
						false, false);
				if (temp != null) {
					ret = temp;
					// Splitter positions are relative to the line; adding begin makes them usable
					// with highlightRange.
					ret.start = ret.start + begin;
					ret.end = ret.end + begin;
					return ret;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public String getWord() {
		return word;
	}

	public void setReading(String reading) {
		this.reading = reading;
	}

	public String getReading() {
		return reading;
	}

	public int getIndex() {
		return index;
	}

}
