/*
 * Draws an image span with its own vertical offset, placing the drawable's bottom 5 units above
 * the line bottom. When the alignment is 1 and the text holds any letter or digit, the image is
 * lifted further by the font descent.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, int resourceId,
                             int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore keep the translate from leaking into later drawing on the shared
        // canvas.
        canvas.save();
        // Example: bottom 100 and drawable bounds bottom 40 give j = 55; with alignment 1, a
        // letter present and a descent of 8, j becomes 47.
        int j = bottom - drawable.getBounds().bottom - 5;
        if (this.mVerticalAlignment == 1) {
            int len = text.length();
            // Scans the whole text, not just start to end, and breaks at the first letter or
            // digit, so the descent is subtracted at most once.
            for (int start2 = 0; ; start2++) {
                if (start2 >= len)
                    break;
                if (Character.isLetterOrDigit(text.charAt(start2))) {
                    j -= paint.getFontMetricsInt().descent;
                    break;
                }
            }
        }
        canvas.translate(x, j);
        drawable.draw(canvas);
        canvas.restore();
    }
}
