/*
 * Turns gestures on the card area into card navigation. A horizontal fling moves to the next or
 * previous adapter entry that is not detailed. The front and back card views swap roles, and the
 * new front gets the found position and a 1-based counter clamped to the total. It is then filled
 * by refreshCard and slides in while the old front slides out. A confirmed single tap flips the
 * current card, and every handler returns false.
 */
package cn.soldedor.android.pro.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.model.ResultItemView;
import cn.soldedor.android.pro.util.AnimationTool;
import cn.soldedor.android.pro.util.LogUtil;

/**
 * 墨卡片手势监听器
 */
class WordGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MemoWordActivity activity;

    WordGestureListener(MemoWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx,
            float vy) {
        LogUtil.logInfo("MemoWordActivity", "onFling()");
        // A left fling needs more than 50 px of leftward travel and a horizontal speed greater
        // than the vertical speed. It moves to the next card.
        if (e1.getX() - e2.getX() > 50 && Math.abs(vx) > Math.abs(vy)) { // 向左翻页
            LogUtil.logInfo("MemoWordActivity", "onFling() --- left");
            if (activity.frontCard == null
                    || activity.backCard == null) {
                return false;
            }

            // 获取下一个索引
            int position = activity.frontCard.position + 1;
            ResultItem item = null;
            int count = activity.adapter.getCount();
            // The scan starts one past the current position and stops at the first non-null entry
            // that is not detailed. For example, with count 5, position 1 and entry 2 detailed, it
            // settles on 3.
            while (position < count) {
                item = (ResultItem) activity.adapter
                        .getItem(position);
                // 忽略已展开项目
                if (item != null && !item.isDetailed()) {
                    break;
                }
                position++;
            }
            // Running off the end discards the last item read, so no move happens when no later
            // non-detailed entry exists.
            if (position >= count) {
                item = null;
            }
            if (item != null) {
                // The counter and total are read from the old front card before the swap, because
                // afterwards frontCard refers to the other view.
                int currentIndex = activity.frontCard.currentIndex;
                int total = activity.frontCard.totalCount;
                // 翻转活动布局和非活动布局
                ResultItemView temp = activity.frontCard;
                // The same two card views are reused by swapping references rather than building a
                // new view for each move.
                activity.frontCard = activity.backCard;
                activity.backCard = temp;
                // 设置位置及数据
                activity.frontCard.position = position;
                // The counter rises by one per move, however many detailed entries were skipped,
                // and is capped at the total; for example, 10 of 10 stays 10.
                activity.frontCard.currentIndex = currentIndex + 1;
                activity.frontCard.totalCount = total;
                if (activity.frontCard.currentIndex > activity.frontCard.totalCount) {
                    activity.frontCard.currentIndex = activity.frontCard.totalCount;
                }

                // 根据数据填充视图
                activity.refreshCard(item, activity.frontCard);

                // 创建动画
                TranslateAnimation exitAnim = AnimationTool
                        .createTranslateAnimation(0, -activity.screenWidth,
                                0, 0);
                // The old card slides from 0 to -screenWidth, and the new one enters from
                // screenWidth to 0.
                TranslateAnimation enterAnim = AnimationTool
                        .createTranslateAnimation(
                                activity.screenWidth, 0, 0, 0);

                activity.frontCard.rootView
                        .setVisibility(View.VISIBLE);
                activity.backCard.rootView
                        .setVisibility(View.GONE);
                activity.frontCard.rootView
                        .startAnimation(enterAnim);
                activity.backCard.rootView.startAnimation(exitAnim);
            }
            return false;
        } else if (e2.getX() - e1.getX() > 50 && Math.abs(vx) > Math.abs(vy)) { // 向右翻页
            LogUtil.logInfo("MemoWordActivity", "onFling() --- right");
            if (activity.frontCard == null
                    || activity.backCard == null) {
                return false;
            }

            // 获取上一个索引
            int position = activity.frontCard.position - 1;
            ResultItem item = null;
            // The scan walks backward from one before the current position, skipping null and
            // detailed entries, and gives up below index 0.
            while (position >= 0) {
                item = (ResultItem) activity.adapter
                        .getItem(position);
                // 忽略已展开项目
                if (item != null && !item.isDetailed()) {
                    break;
                }
                position--;
            }
            if (position < 0) {
                item = null;
            }
            if (item != null) {
                int currentIndex = activity.frontCard.currentIndex;
                int total = activity.frontCard.totalCount;
                // 翻转活动布局和非活动布局
                ResultItemView temp = activity.frontCard;
                activity.frontCard = activity.backCard;
                activity.backCard = temp;
                // 设置位置及数据
                activity.frontCard.position = position;
                // The counter drops by one per move but never goes below 1; for example, 1 of 10
                // stays 1.
                activity.frontCard.currentIndex = currentIndex - 1;
                activity.frontCard.totalCount = total;
                if (activity.frontCard.currentIndex < 1) {
                    activity.frontCard.currentIndex = 1;
                }

                // 根据数据填充视图
                activity.refreshCard(item, activity.frontCard);

                // 创建动画
                TranslateAnimation exitAnim = AnimationTool
                        .createTranslateAnimation(0, activity.screenWidth,
                                0, 0);
                // The directions are reversed from the left fling: the new card enters from
                // -screenWidth to 0, and the old one exits to screenWidth.
                TranslateAnimation enterAnim = AnimationTool
                        .createTranslateAnimation(
                                -activity.screenWidth, 0, 0, 0);

                activity.frontCard.rootView
                        .setVisibility(View.VISIBLE);
                activity.backCard.rootView
                        .setVisibility(View.GONE);
                activity.frontCard.rootView
                        .startAnimation(enterAnim);
                activity.backCard.rootView.startAnimation(exitAnim);
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The detector delivers this only once a double tap has been ruled out, so a double tap
        // does not flip the card.
        activity.flipCard();
        return false;
    }
}
