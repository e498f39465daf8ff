/*
 * Toggles one card section on each click, using the header's Integer tag as its state: 1 is
 * collapsed, 0 is expanded. The icon, the container's visibility and the header background all
 * switch together. The owning WordDetailView then receives the clicked view.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleCardListener implements View.OnClickListener {

    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;

    final WordDetailView panel;

    ToggleCardListener(WordDetailView owner, View header,
                ImageView icon, LinearLayout container) {
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;
    }

    @Override
    public void onClick(View v) {
        // An Integer tag must be present before the first click. Any value other than 0 or 1 skips
        // both branches, and the calls below still run.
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
        // Comes after the background change, which can overwrite padding, so the shared horizontal
        // padding from WordDetailView is restored.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }

}
