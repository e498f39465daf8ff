/*
 * Passes every touch on the panel to the activity's gesture detector. It returns true to consume
 * the events, so fling and tap detection see the whole gesture.
 */
package cn.soldedor.android.pro.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 墨卡片翻转触摸监听器
 */
class WordPanelTouchListener implements View.OnTouchListener {

    final MemoWordActivity activity;

    WordPanelTouchListener(MemoWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return true;
    }
}
