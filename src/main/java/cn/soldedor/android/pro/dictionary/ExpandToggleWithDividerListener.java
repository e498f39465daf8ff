/*
 * Shows or hides a target layout together with a divider view on each click, driven by the toggle
 * view's Integer tag. With tag 1 both are gone and the click reveals them; with 0 both are visible
 * and the click hides them. The arrow icon and the background change in step.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ExpandToggleWithDividerListener implements View.OnClickListener {
    final WordDetailView detailView;
    private ImageView iconView;
    private LinearLayout targetView;
    private View toggleView;
    private View dividerView;

    ExpandToggleWithDividerListener(WordDetailView detailView, View toggle, ImageView icon, LinearLayout target, View divider) {
        this.detailView = detailView;
        toggleView = toggle;
        iconView = icon;
        targetView = target;
        dividerView = divider;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a non-null Integer; with any value other than 0 or 1 only the padding
        // below is applied.
        int k = ((Integer) this.toggleView.getTag()).intValue();
        if (k == 1) {
            toggleView.setTag(Integer.valueOf(0));
            iconView.setImageResource(R.drawable.slide_arrow);
            targetView.setVisibility(View.VISIBLE);
            // Divider visibility always follows the target's, so the divider never shows beside a
            // collapsed section.
            dividerView.setVisibility(View.VISIBLE);
            toggleView.setBackgroundResource(R.drawable.menu_item_bg_more_pre);
        } else if (k == 0) {
            toggleView.setTag(Integer.valueOf(1));
            iconView.setImageResource(R.drawable.slide_arrow_right);
            targetView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            toggleView.setBackgroundResource(R.drawable.menu_item_bg_pre_bottom);
        }
        // Reapplied after setBackgroundResource, which can swap in the drawable's own padding.
        toggleView.setPadding(WordDetailView.leftPadding, 0, WordDetailView
                .rightPadding, 0);
    }
}
