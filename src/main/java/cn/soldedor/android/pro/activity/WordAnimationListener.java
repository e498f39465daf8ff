/*
 * Switches the activity's view mode when the attached animation ends. Start and repeat callbacks
 * do nothing, so the switch happens only after the animation has finished.
 */
package cn.soldedor.android.pro.activity;

import android.view.animation.Animation;

/**
 * 墨卡片动画监听器
 */
class WordAnimationListener implements Animation.AnimationListener {

    final MemoWordActivity activity;

    WordAnimationListener(MemoWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.toggleViewMode();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
