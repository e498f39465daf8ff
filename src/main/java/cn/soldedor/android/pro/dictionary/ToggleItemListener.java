/*
 * Toggles an item section on each click, using the header's Integer tag where 1 means collapsed
 * and 0 means expanded. Both branches set the icon, the container's visibility and the header
 * background together, then the owning WordDetailView gets the clicked view.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleItemListener implements View.OnClickListener {

    final WordDetailView panel;
    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;



    ToggleItemListener(WordDetailView owner, View header,
                                ImageView icon, LinearLayout container){
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;
    }

    @Override
    public void onClick(View v) {
        // The header needs an Integer tag before the first click; values other than 0 or 1 change
        // nothing here.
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
        // padding is reapplied.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }

}
