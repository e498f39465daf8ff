/*
 * Each click toggles one section, tracked through an Integer tag on the header (1 collapsed, 0
 * expanded). The arrow icon, the container's visibility and the header background change together,
 * and then the owning WordDetailView receives the clicked view.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleExpandListener implements View.OnClickListener {

    final WordDetailView panel;
    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;

    ToggleExpandListener(WordDetailView owner, View header,
                               ImageView icon, LinearLayout container) {
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;
    }

    @Override
    public void onClick(View v) {
        // An Integer tag is needed before the first click; any value besides 0 or 1 matches no
        // case and leaves the state unchanged.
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
        // Placed after the background change, which can replace padding, so the shared horizontal
        // padding is restored.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }

}
