/*
 * Gesture listener that finishes IntroductionActivity on a leftward fling made from its last page.
 */
package cn.soldedor.android.pro.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 引导页的滑动手势
 */
class IntroFlingListener extends GestureDetector.SimpleOnGestureListener{
    
    final IntroductionActivity activity;

    /**
     * 构造方法
     */
    IntroFlingListener(IntroductionActivity activity){
        this.activity = activity;
    }
    
    // 在最后一页向左快速滑动时结束引导
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Three conditions must hold: the static isLastPage flag is set, the finger moves more
        // than 120 pixels leftward (e1.x minus e2.x), and the horizontal speed is above 200 in
        // either direction. For example, a move from x 400 to x 250 at a speed of 300 qualifies.
        if(IntroductionActivity.isLastPage && e1.getX()-e2.getX() > 120.0F && Math.abs(velocityX) > 200.0F){
            // The static flag is cleared before finishing, so a later IntroductionActivity starts
            // with it false.
            IntroductionActivity.isLastPage = false;
            activity.finish();
        }
        return false;
    }
}
