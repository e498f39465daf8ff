/*
 * Handles taps on the search result list, but only for entries that are not detailed. In starred
 * mode it gives the tapped entry's word to the front card and leaves search mode with argument
 * true. Otherwise it toggles the expanded position in the filter's mode field (-1 for none) and
 * redraws the search adapter.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.model.ResultItem;

/**
 * 墨卡片网格列表项点击监听器
 */
class WordPagerItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    final MemoWordActivity activity;

    WordPagerItemClickListener(MemoWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        ResultItem item = (ResultItem) activity.searchAdapter
                .getItem(position);
        if (!item.isDetailed()) {
            if (activity.categoryFilter.starred) {
                // Grid模式则切换显示模式
                activity.frontCard.currentWord = item.getEntry();
                activity.exitSearchMode(true);
            } else {
                // 展开状态切换
                if (position == activity.categoryFilter.mode) {
                    activity.categoryFilter.mode = -1;
                } else {
                    activity.categoryFilter.mode = position;
                }
                activity.searchAdapter.notifyDataSetChanged();
            }
        }
    }
}
