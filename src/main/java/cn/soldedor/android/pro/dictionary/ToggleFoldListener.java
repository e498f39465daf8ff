/*
 * Folds or unfolds a section on each click, with the state held in the header's Integer tag: 1 is
 * folded and 0 is unfolded. Icon, container visibility and header background change as one step.
 * After that, the owner's updateToggleIcons receives the clicked view.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleFoldListener implements View.OnClickListener {

    final WordDetailView panel;

    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;

    ToggleFoldListener(WordDetailView owner, View header, ImageView icon, LinearLayout container){
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;

    }

    @Override
    public void onClick(View v) {
        // A tag must be set to an Integer in advance; a value other than 0 or 1 leaves everything
        // but the two calls below untouched.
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
        // Setting the background can overwrite padding, so the shared left and right padding is
        // put back.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);
    }
}
