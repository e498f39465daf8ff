/*
 * Each click flips one row section between collapsed (tag 1) and expanded (tag 0), keeping the
 * state as an Integer tag on the header. Icon, container visibility and background switch
 * together, and then the clicked view is passed to the owner.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class ToggleRowListener implements View.OnClickListener {

    private final View headerView;
    private final ImageView expandIcon;
    private final LinearLayout sectionContainer;

    final WordDetailView panel;

    ToggleRowListener(WordDetailView owner, View header,
                      ImageView icon, LinearLayout container) {
        this.panel = owner;
        this.headerView = header;
        this.expandIcon = icon;
        this.sectionContainer = container;
    }

    @Override
    public void onClick(View v) {
        // An Integer tag must be set before any click; null fails when unboxed, and other values
        // skip both cases.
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
        // Setting a background resource can reset padding, so the shared left and right values are
        // put back.
        headerView.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);

    }

}
