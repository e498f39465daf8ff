/*
 * Reports a scroll as handled only when its vertical distance exceeds the horizontal one: dy 10
 * with dx 4 gives true, and a tie gives false.
 */
package cn.soldedor.android.pro.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VerticalScrollDetector extends GestureDetector.SimpleOnGestureListener {
    final CustomScrollView scrollView;

    VerticalScrollDetector(CustomScrollView view) {
        super();
        scrollView = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}
