/*
 * Each click flips one section between collapsed and expanded, and keeps that state as an Integer
 * tag on the header view: 1 means collapsed and 0 means expanded. The arrow icon, the container's
 * visibility and the header background change together. After that, the clicked view goes to the
 * owning WordDetailView.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

/**
 * 监听折叠或展开小节标题
 */
class ToggleBlockListener implements View.OnClickListener {
    final WordDetailView panel;
    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;


    /**
     * 构造函数
     * @param owner      WordDetailView的引用
     * @param header     小节标题视图
     * @param icon       展开或收缩的小图标
     * @param container  展开收缩视图的容器
     */
    ToggleBlockListener(WordDetailView owner, View header,
                               ImageView icon, LinearLayout container) {
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;
    }

    @Override
    public void onClick(View v) {

        // An Integer tag must be set on the header before the first click. A null tag fails when
        // it is unboxed, and a value other than 0 or 1 matches no case.
        int visibility = (Integer) headerView.getTag();
        switch (visibility) {
            // Example: tag 1 becomes 0 and the container is shown; the next click takes case 0 and
            // sets the tag back to 1.
            case 1:
                headerView.setTag(0);
                expandIcon.setImageResource(R.drawable.ic_expand_less);
                sectionContainer.setVisibility(View.VISIBLE);
                headerView.setBackgroundResource(R.drawable.bg_card_title_pressed);
                break;
            case 0:
                headerView.setTag(1);
                expandIcon.setImageResource(R.drawable.ic_expand_more);
                sectionContainer.setVisibility(View.GONE);
                headerView.setBackgroundResource(R.drawable.bg_actionbar_gradient);
                break;
        }
        panel.updateToggleIcons(v);
        // Swapping the background can replace the view's padding, so the shared left and right
        // padding is reapplied afterward, with zero top and bottom.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }

}
