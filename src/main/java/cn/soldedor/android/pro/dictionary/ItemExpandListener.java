/*
 * Switches an item's target layout between visible and gone using the Integer tag on the toggle
 * view: 1 reveals the target and stores 0, and 0 hides it and stores 1. After the flip, the detail
 * view's updateToggleIcons is called and the padding is restored.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ItemExpandListener implements View.OnClickListener {
    final WordDetailView detailView;
    private LinearLayout targetView;
    private ImageView iconView;
    private View toggleView;

    ItemExpandListener(WordDetailView detailView, View toggle, ImageView icon, LinearLayout target) {
        this.detailView = detailView;
        toggleView = toggle;
        iconView = icon;
        targetView = target;
    }

    @Override
    public void onClick(View view) {
        // Requires an Integer tag; null fails here, and other numbers fall through to the icon
        // update unchanged.
        int j = ((Integer) this.toggleView.getTag()).intValue();
        if (j == 1) {
            toggleView.setTag(Integer.valueOf(0));
            iconView.setImageResource(R.drawable.slide_arrow);
            targetView.setVisibility(View.VISIBLE);
            toggleView.setBackgroundResource(R.drawable.menu_item_bg_more_pre);
        } else if (j == 0) {
            toggleView.setTag(Integer.valueOf(1));
            iconView.setImageResource(R.drawable.slide_arrow_right);
            targetView.setVisibility(View.GONE);
            toggleView.setBackgroundResource(R.drawable.menu_item_bg_pre_bottom);
        }
        // Called on every click, including one where the tag matched neither branch.
        detailView.updateToggleIcons(view);
        // Restores the padding that the new background drawable can overwrite.
        this.toggleView.setPadding(WordDetailView.leftPadding, 0, WordDetailView
                .rightPadding, 0);
    }
}
