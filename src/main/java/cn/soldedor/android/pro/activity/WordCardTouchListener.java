/*
 * Passes every touch on the card to the activity's gesture detector. It returns true to consume
 * the event, so the detector receives the whole gesture.
 */
package cn.soldedor.android.pro.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 墨卡片触摸监听器
 */
class WordCardTouchListener implements View.OnTouchListener {

    final MemoWordActivity activity;

    WordCardTouchListener(MemoWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return true;
    }
}
