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
        ResultItem item = (ResultItem) activity.gridAdapter
                .getItem(position);
        // Taps on detailed items do nothing in either mode.
        if (!item.isDetailed()) {
            if (activity.state.gridMode) {
                // Grid模式则切换显示模式
                activity.activeCard.currentWord = item.getEntry();
                activity.switchDisplayMode(true);
            } else {
                // 展开状态切换
                if (position == activity.state.expandedPosition) {
                    activity.state.expandedPosition = -1;
                } else {
                    activity.state.expandedPosition = position;
                }
                activity.gridAdapter.notifyDataSetChanged();
            }
        }
    }
}
