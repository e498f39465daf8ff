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
        // The content swaps once, when the flip passes halfway; clearing flipPending stops later
        // progress calls from swapping it back.
        if (activity.flipPending && progress > 0.5f) {
            activity.flipPending = false;
            if (activity.activeCard != null) {
                // Both views are hidden first, so exactly one ends up visible: the opposite of the
                // current state.
                activity.activeCard.collapsedView
                        .setVisibility(View.GONE);
                activity.activeCard.expandedView.setVisibility(View.GONE);
                if (activity.activeCard.expanded) {
                    // 折叠显示
                    activity.activeCard.collapsedView
                            .setVisibility(View.VISIBLE);
                } else {
                    // 展开显示
                    activity.activeCard.expandedView
                            .setVisibility(View.VISIBLE);
                }
                activity.activeCard.expanded = !activity.activeCard.expanded;
            }
        }
    }
}
