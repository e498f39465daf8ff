/*
 * Toggles a target layout from the Integer tag on the toggle view (1 collapsed, 0 expanded) and
 * swaps the arrow icon and the background to match. It then lets the detail view update its toggle
 * icons and restores the horizontal padding.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ExpandToggleListener implements View.OnClickListener {
    final WordDetailView detailView;
    private View expandToggleView;
    private ImageView iconView;
    private LinearLayout targetView;

    ExpandToggleListener(WordDetailView detailView, View toggleView, ImageView icon, LinearLayout target) {
        this.detailView = detailView;
        expandToggleView = toggleView;
        iconView = icon;
        targetView = target;
    }

    @Override
    public void onClick(View view) {
        // A null tag fails on unboxing; values other than 0 and 1 skip straight to the icon update
        // and the padding.
        int flag = ((Integer) this.expandToggleView.getTag()).intValue();
        if (flag == 1) {
            expandToggleView.setTag(Integer.valueOf(0));
            iconView.setImageResource(R.drawable.slide_arrow);
            targetView.setVisibility(View.VISIBLE);
            expandToggleView.setBackgroundResource(R.drawable.menu_item_bg_more_pre);
        } else if (flag == 0) {
            expandToggleView.setTag(Integer.valueOf(1));
            iconView.setImageResource(R.drawable.slide_arrow_right);
            targetView.setVisibility(View.GONE);
            expandToggleView.setBackgroundResource(R.drawable.menu_item_bg_pre_bottom);
        }
        // Runs after the tag and visibility have changed and before the padding is restored, and
        // it receives the clicked view rather than expandToggleView.
        detailView.updateToggleIcons(view);
        // The new background drawable can carry its own padding, so the shared horizontal padding
        // is reapplied last.
        expandToggleView.setPadding(WordDetailView.leftPadding, 0, WordDetailView
                .rightPadding, 0);
    }
}
