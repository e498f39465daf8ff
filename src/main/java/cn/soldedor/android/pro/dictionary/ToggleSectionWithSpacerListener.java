/*
 * Toggles a section together with a separate spacer view on each click, using the header's Integer
 * tag as the state: 1 is collapsed and 0 is expanded. The container and spacer are always shown or
 * hidden as a pair, along with the icon and background change. The owning WordDetailView then
 * receives the clicked view.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleSectionWithSpacerListener implements View.OnClickListener {
    private final View listSpacer;
    private final LinearLayout sectionContainer;
    private final View headerView;
    private final ImageView expandIcon;
    final WordDetailView panel;


    ToggleSectionWithSpacerListener(WordDetailView owner,
                        View header, ImageView icon,
                        LinearLayout container, View spacer){
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;
        this.listSpacer = spacer;

    }

    @Override
    public void onClick(View v) {
        // An Integer tag must be set before the first click; a value other than 0 or 1 leaves the
        // container and spacer unchanged.
        int visibility = (Integer) headerView.getTag();
                switch (visibility) {
            case 1:
                headerView.setTag(0);
                expandIcon.setImageResource(R.drawable.ic_expand_less);
                sectionContainer.setVisibility(View.VISIBLE);
                // Shown alongside the container and hidden with it in the other branch, so the
                // spacer never stays visible while the section is collapsed.
                listSpacer.setVisibility(View.VISIBLE);
                headerView.setBackgroundResource(R.drawable.bg_card_title_pressed);
                break;
            case 0:
                headerView.setTag(1);
                expandIcon.setImageResource(R.drawable.ic_expand_more);
                sectionContainer.setVisibility(View.GONE);
                listSpacer.setVisibility(View.GONE);
                headerView.setBackgroundResource(R.drawable.bg_actionbar_gradient);
                break;
        }
        panel.updateToggleIcons(v);
        // The new background can replace padding, so the shared horizontal padding is reapplied.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }
}
