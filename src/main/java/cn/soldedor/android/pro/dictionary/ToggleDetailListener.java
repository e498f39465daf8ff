/*
 * Each click flips a detail section, stored as an Integer tag on the header where 1 means
 * collapsed and 0 means expanded. Both branches update the icon, the container's visibility and
 * the header background in step, and then the owning WordDetailView is given the clicked view.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleDetailListener implements View.OnClickListener {
    final WordDetailView panel;
    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;

    ToggleDetailListener(WordDetailView owner, View header,
                                ImageView icon, LinearLayout container){
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;
    }

    @Override
    public void onClick(View v) {
        // Requires an Integer tag on the header before any click. A tag other than 0 or 1 changes
        // nothing in the switch.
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
        // Runs after the background swap, which can replace padding, so WordDetailView's shared
        // horizontal padding is applied again.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }
}
