/*
 * A clickable span that, when tapped, sets index 1 or 2 on the WordClickTextView hosting it.
 */
package cn.soldedor.android.pro.dictionary;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class WordClickSpan extends ClickableSpan {
    private int index = -1;

    public WordClickSpan(int index) {
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        WordClickTextView textView = (WordClickTextView) widget;
        // Any index other than 1, including the default -1, maps to 2.
        if (index == 1) {
            textView.setIndex(1);
        } else {
            textView.setIndex(2);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // super is not called, so the paint only loses its underline and its colour is left as is.
        paint.setUnderlineText(false);
    }
}
