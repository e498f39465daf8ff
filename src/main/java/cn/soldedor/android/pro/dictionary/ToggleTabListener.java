/*
 * Uses an Integer tag on the header as the collapsed flag (1 collapsed, 0 expanded) and flips it
 * on every click. The arrow icon, container visibility and header background change in the same
 * branch, so they match the new tag. The clicked view is then passed to the owner's
 * updateToggleIcons.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

/**
 * 折叠或展开小节的监听器
 */
class ToggleTabListener implements View.OnClickListener {

    final WordDetailView panel;

    /**
     * 构造函数
     * @param o WordDetailView引用
     */
    ToggleTabListener(WordDetailView o,View headerView,ImageView expandIcon,LinearLayout sectionContainer){
        panel = o;
        this.headerView = headerView;
        this.expandIcon = expandIcon;
        this.sectionContainer = sectionContainer;
    }

    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;

    @Override
    public void onClick(View v) {
        // The header must carry an Integer tag before the first click; values other than 0 or 1
        // change nothing here.
        int visibility = (Integer)headerView.getTag();
        switch(visibility){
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
        // A background swap can bring its own padding, so the shared horizontal padding is
        // restored, with zero top and bottom.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }
}
