/*
 * Swaps the front card between its collapsed and expanded views during a flip. The swap happens
 * once progress passes 0.5 while the activity's flipping flag is set.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.model.FlipListener;

/**
 * 墨卡片翻转进度监听器
 */
class WordFlipProgressListener implements FlipListener {

    final MemoWordActivity activity;

    WordFlipProgressListener(MemoWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float progress) {
        if (activity.flipping && progress > 0.5f) {
            // Clearing the flag makes the swap happen only once per flip, even though later
            // progress values are also above 0.5.
            activity.flipping = false;
            if (activity.frontCard != null) {
                // Both views are hidden first. Then the view opposite to the current state is
                // shown and the state is toggled, so an expanded card shows its collapsed view and
                // becomes not expanded.
                activity.frontCard.collapsedView
                        .setVisibility(View.GONE);
                activity.frontCard.expandedView.setVisibility(View.GONE);
                if (activity.frontCard.expanded) {
                    // 折叠显示
                    activity.frontCard.collapsedView
                            .setVisibility(View.VISIBLE);
                } else {
                    // 展开显示
                    activity.frontCard.expandedView
                            .setVisibility(View.VISIBLE);
                }
                activity.frontCard.expanded = !activity.frontCard.expanded;
            }
        }
    }
}
