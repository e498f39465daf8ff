/*
 * Reverses a section's collapsed state on each click. The state lives in the header's Integer tag,
 * with 1 for collapsed and 0 for expanded. The icon, the container's visibility and the header
 * background move together, and the owner is then told about the clicked view.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleGroupListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Needs an Integer tag on the header before the first click. A null tag fails on unboxing,
        // and other values skip the switch.
        int visibility = (Integer) headerView.getTag();
        switch (visibility) {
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
        // The background swap above can change padding, so WordDetailView's shared horizontal
        // padding is applied again.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }



    final WordDetailView panel;

    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;

    ToggleGroupListener(WordDetailView owner, View header,
                               ImageView icon, LinearLayout container) {
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;
    }
}
