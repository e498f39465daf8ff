/*
 * Each click toggles a section whose state is an Integer tag on the header: 1 collapsed, 0
 * expanded. The icon, container visibility and header background are switched as a unit, after
 * which the owning WordDetailView receives the clicked view.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleSectionClickListener implements View.OnClickListener {

    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;
    final WordDetailView panel;

    ToggleSectionClickListener(WordDetailView owner, View header,
                             ImageView icon, LinearLayout container) {
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;
    }

    @Override
    public void onClick(View v) {
        // Requires an Integer tag on the header before the first click. Any value other than 0 or
        // 1 leaves the section as it is.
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
        // The background swap can replace padding, so WordDetailView's shared horizontal padding
        // is applied again, with zero top and bottom.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }

}
