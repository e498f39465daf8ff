/*
 * On every click, the header's Integer tag decides the direction: 1 expands the section and
 * becomes 0, and 0 collapses it and becomes 1. Icon, container visibility and header background
 * always change in the same branch, so they stay consistent with the tag. The clicked view then
 * goes to updateToggleIcons on the owning WordDetailView.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

/**
 * 折叠或展开小节的监听器
 */
class ToggleHeaderListener implements View.OnClickListener {


    final WordDetailView panel;

    /**
     * 构造函数
     *
     * @param p              WordDetailView 的引用
     * @param headerView     小节标题视图
     * @param expandIcon     显示或收缩的小图标
     * @param sectionContainer     展开收缩视图的容器
     */
    ToggleHeaderListener(WordDetailView p, View headerView, ImageView expandIcon, LinearLayout sectionContainer) {
        panel = p;
        this.headerView = headerView;
        this.expandIcon = expandIcon;
        this.sectionContainer = sectionContainer;
    }

    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;

    @Override
    public void onClick(View v) {
        // An Integer tag must already be set; other values match neither case, but the icon update
        // and padding still run.
        int visibility = (Integer) headerView.getTag();
        switch (visibility) {
            case 1:
                headerView.setTag(0);
                expandIcon.setImageResource(R.drawable.ic_expand_less);
                sectionContainer.setVisibility(View.VISIBLE);
                headerView.setBackgroundResource(R.drawable.bg_card_title_pressed);
                break;
            // Example: an expanded section (tag 0) is hidden, its tag becomes 1, and it shows the
            // expand-more icon.
            case 0:
                headerView.setTag(1);
                expandIcon.setImageResource(R.drawable.ic_expand_more);
                sectionContainer.setVisibility(View.GONE);
                headerView.setBackgroundResource(R.drawable.bg_actionbar_gradient);
                break;
        }
        panel.updateToggleIcons(v);
        // A new background can replace the header's padding, so the shared left and right padding
        // is restored, with zero vertically.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);
    }
}
