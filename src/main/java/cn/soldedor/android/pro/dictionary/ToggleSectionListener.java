/*
 * Flips one section per click, tracking the state in the header's Integer tag, where 1 is
 * collapsed and 0 is expanded. The icon, the container's visibility and the header background
 * always change together, then the clicked view goes to updateToggleIcons.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleSectionListener implements View.OnClickListener {

    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;

    final WordDetailView panel;

    ToggleSectionListener(WordDetailView owner, View header,
                         ImageView icon, LinearLayout container) {
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer before the first click; null cannot be unboxed, and other
        // values match no case.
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
        // Done after the background change, which can overwrite padding, so the shared left and
        // right padding is restored.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }

}
