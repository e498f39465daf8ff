/*
 * Flips a collapsible section on each click, keeping its state in the toggle view's Integer tag: 1
 * means the target is hidden and the click reveals it, 0 means it is shown and the click hides it.
 * The arrow icon and the background change together with the visibility.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class CollapseToggleListener implements View.OnClickListener {
    final WordDetailView detailView;
    private ImageView iconView;
    private LinearLayout targetView;
    private View toggleView;

    CollapseToggleListener(WordDetailView detailView, View toggle, ImageView icon, LinearLayout target) {
        this.detailView = detailView;
        toggleView = toggle;
        iconView = icon;
        targetView = target;
    }

    @Override
    public void onClick(View view) {
        // The tag must already hold an Integer, because a null tag fails on unboxing; any value
        // other than 0 or 1 changes nothing except the padding.
        int flag = ((Integer) this.toggleView.getTag()).intValue();
        if (flag == 1) {
            toggleView.setTag(Integer.valueOf(0));
            iconView.setImageResource(R.drawable.slide_arrow);
            targetView.setVisibility(View.VISIBLE);
            toggleView.setBackgroundResource(R.drawable.menu_item_bg_more_pre);
        } else if (flag == 0) {
            toggleView.setTag(Integer.valueOf(1));
            iconView.setImageResource(R.drawable.slide_arrow_right);
            targetView.setVisibility(View.GONE);
            toggleView.setBackgroundResource(R.drawable.menu_item_bg_pre_bottom);
        }
        // Setting a background resource can replace the view's padding with the drawable's own, so
        // WordDetailView's left and right padding are put back after every click.
        toggleView.setPadding(WordDetailView.leftPadding, 0, WordDetailView
                .rightPadding, 0);
    }
}
