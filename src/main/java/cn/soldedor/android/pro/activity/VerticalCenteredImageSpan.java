package cn.soldedor.android.pro.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/*
 * 按文字调整绘制位置的图片 SPAN
 * */
class VerticalCenteredImageSpan extends ImageSpan {
	public VerticalCenteredImageSpan(Drawable drawable, int verticalAlignment) {
		super(drawable, verticalAlignment);
	}

	public void draw(Canvas canvas, CharSequence text, int start, int end, float left, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		// Example: bottom 60 and drawable bottom 40 give 15. With alignment 1 (baseline), a letter
		// in the text and descent 8, it becomes 7.
		int j = bottom - drawable.getBounds().bottom - 5;
		if (this.mVerticalAlignment == 1) {
			int k = text.length();
			int i = 0;
			while (true) {
				if (i >= k)
					break;
				if (Character.isLetterOrDigit(text.charAt(i))) {
					j -= paint.getFontMetricsInt().descent;
					break;
				}
				i += 1;
			}
		}
		canvas.translate(left, j);
		drawable.draw(canvas);
		canvas.restore();
	}
}
