/*
 * Collapses or expands a section from the toggle view's Integer tag (1 hidden, 0 shown), updating
 * the arrow, the target visibility and the background together. It then asks the detail view to
 * refresh its toggle icons for the clicked view and resets the padding.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class SectionExpandListener implements View.OnClickListener {
    final WordDetailView detailView;
    private ImageView iconView;
    private LinearLayout targetView;
    private View toggleView;

    SectionExpandListener(WordDetailView detailView, View toggle, ImageView icon, LinearLayout target) {
        this.detailView = detailView;
        toggleView = toggle;
        iconView = icon;
        targetView = target;
    }

    @Override
    public void onClick(View view) {
        // The tag must be set to an Integer before the first click; other values skip the state
        // change.
        int k = ((Integer) this.toggleView.getTag()).intValue();
        if (k == 1) {
            toggleView.setTag(Integer.valueOf(0));
            iconView.setImageResource(R.drawable.slide_arrow);
            targetView.setVisibility(View.VISIBLE);
            toggleView.setBackgroundResource(R.drawable.menu_item_bg_more_pre);
        } else if (k == 0) {
            toggleView.setTag(Integer.valueOf(1));
            iconView.setImageResource(R.drawable.slide_arrow_right);
            targetView.setVisibility(View.GONE);
            toggleView.setBackgroundResource(R.drawable.menu_item_bg_pre_bottom);
        }
        // Sees the state already flipped; it is passed the clicked view, which need not be
        // toggleView.
        detailView.updateToggleIcons(view);
        // Put back after setBackgroundResource, which can replace padding with the drawable's own.
        toggleView.setPadding(WordDetailView.leftPadding, 0, WordDetailView
                .rightPadding, 0);
    }
}
