/*
 * Switches a section between shown and hidden on each click, keeping the state in the header's
 * Integer tag, with 1 for hidden and 0 for shown. Each switch sets the icon, container visibility
 * and header background as one unit, then passes the clicked view to the owner.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleContentListener implements View.OnClickListener {
    final WordDetailView panel;

    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;

    ToggleContentListener(WordDetailView owner, View header, ImageView icon, LinearLayout container){
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;


    }
    @Override
    public void onClick(View v) {
        // The tag must already hold an Integer; null fails on unboxing, and values other than 0 or
        // 1 leave the section as it is.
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
        // Setting a background resource can reset padding, so the shared left and right padding is
        // put back here.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }
}
