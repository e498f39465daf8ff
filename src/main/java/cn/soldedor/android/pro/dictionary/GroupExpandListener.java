/*
 * Expands or collapses a group's target layout from the toggle view's Integer tag, where 1 means
 * collapsed and 0 means expanded. It changes the arrow and the background to match, then calls the
 * detail view's updateToggleIcons before restoring the padding.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class GroupExpandListener implements View.OnClickListener {
    final WordDetailView detailView;
    private View expandToggleView;
    private ImageView iconView;
    private LinearLayout targetView;

    GroupExpandListener(WordDetailView detailView, View toggleView, ImageView icon, LinearLayout target) {
        this.detailView = detailView;
        expandToggleView = toggleView;
        iconView = icon;
        targetView = target;
    }

    @Override
    public void onClick(View view) {
        // Unboxing needs a non-null Integer tag; a value outside 0 and 1 leaves the icon,
        // visibility and background unchanged.
        int k = ((Integer) this.expandToggleView.getTag()).intValue();
        if (k == 1) {
            expandToggleView.setTag(Integer.valueOf(0));
            iconView.setImageResource(R.drawable.slide_arrow);
            targetView.setVisibility(View.VISIBLE);
            expandToggleView.setBackgroundResource(R.drawable.menu_item_bg_more_pre);
        } else if (k == 0) {
            expandToggleView.setTag(Integer.valueOf(1));
            iconView.setImageResource(R.drawable.slide_arrow_right);
            targetView.setVisibility(View.GONE);
            expandToggleView.setBackgroundResource(R.drawable.menu_item_bg_pre_bottom);
        }
        // Gets the clicked view after the state flip and before the padding is reset.
        detailView.updateToggleIcons(view);
        // Background changes can override the padding, so WordDetailView's left and right values
        // are set again.
        expandToggleView.setPadding(WordDetailView.leftPadding, 0, WordDetailView
                .rightPadding, 0);
    }
}
