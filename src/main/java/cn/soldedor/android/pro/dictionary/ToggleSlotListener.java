/*
 * Each click reverses a section's state, which is stored as an Integer tag on the header (1
 * collapsed, 0 expanded). Icon, container visibility and header background are set together in
 * each branch, and then the owning WordDetailView gets the clicked view.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleSlotListener implements View.OnClickListener {
    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;
    final WordDetailView panel;

    ToggleSlotListener(WordDetailView owner, View header,
                                ImageView icon, LinearLayout container){
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;

    }
    @Override
    public void onClick(View v) {

        // An Integer tag is required before the first click. Null fails on unboxing, and other
        // values skip the switch.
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
        // Setting a background can overwrite padding, so WordDetailView's shared left and right
        // padding is put back.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }
}
