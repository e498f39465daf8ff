/*
 * Toggles which list entry is expanded when the tapped entry is not detailed. The filter's mode
 * field holds the expanded position, or -1 when none is expanded, and the adapter is told to
 * redraw.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.model.ResultItem;

/**
 * 墨卡片列表项点击监听器
 */
class WordGridItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    final MemoWordActivity activity;

    WordGridItemClickListener(MemoWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        ResultItem item = (ResultItem) activity.adapter
                .getItem(position);
        // Tapping the already expanded entry collapses it, and tapping another moves the expansion
        // there, so at most one entry is open at a time.
        if (!item.isDetailed()) {
            // 展开状态切换
            if (position == activity.categoryFilter.mode) {
                activity.categoryFilter.mode = -1;
            } else {
                activity.categoryFilter.mode = position;
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
