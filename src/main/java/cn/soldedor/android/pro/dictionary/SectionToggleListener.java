/*
 * Click handler that flips one collapsible section between shown and hidden and keeps that state
 * in the header's tag. After each click it swaps the arrow image and the header background, asks
 * the owning WordDetailView to refresh toggle icons for the clicked view, and restores the
 * header's side padding.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soldedor.android.pro.R;

class SectionToggleListener implements View.OnClickListener {
    private final View header;
    private final ImageView arrow;
    private final LinearLayout body;
    final WordDetailView owner;

    SectionToggleListener(final WordDetailView owner, final View header,
                          final ImageView arrow, final LinearLayout body) {
        this.owner = owner;
        this.header = header;
        this.arrow = arrow;
        this.body = body;
    }

    @Override
    public void onClick(final View view) {
        // Header tag: 1 = collapsed, 0 = expanded
        final int collapsed = (Integer) this.header.getTag();
        if (collapsed == 1) {
            this.header.setTag(0);
            this.arrow.setImageResource(R.drawable.expnd_arrow_down2);
            this.body.setVisibility(View.VISIBLE);
            this.header.setBackgroundResource(2130837681);

        } else if (collapsed == 0) {
            this.header.setTag(1);
            this.arrow.setImageResource(R.drawable.expnd_arrow2);
            this.body.setVisibility(View.GONE);
            this.header.setBackgroundResource(R.drawable.bg_section_header);

        }
        owner.updateToggleIcons(view);
        // The padding is set again after the background change because a new background drawable
        // can replace a view's padding.
        this.header.setPadding(WordDetailView.leftPadding, 0,
                WordDetailView.rightPadding, 0);
    }
}
