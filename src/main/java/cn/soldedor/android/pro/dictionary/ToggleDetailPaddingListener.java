/*
 * Flips a card between expanded and collapsed on click. The state is kept as an Integer tag on the
 * header view: 1 means collapsed and 0 means expanded. The owner is stored but never called here.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class ToggleDetailPaddingListener implements View.OnClickListener {
    final WordDetailView owner;
    private final View view;
    private final ImageView icon;
    private final LinearLayout detail;

    ToggleDetailPaddingListener(WordDetailView wordDetailView, View view, ImageView icon, LinearLayout detail) {
        this.owner = wordDetailView;
        this.view = view;
        this.icon = icon;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer, because a null tag fails on unboxing. For example, tag 1
        // becomes 0, the down triangle shows and the detail turns VISIBLE.
        if ((Integer)view.getTag() == 1) {
            view.setTag(0);
            icon.setImageResource(R.drawable.triangle_down_black_18dp);
            detail.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.card_bottom_border_bg);
        } else if ((Integer)view.getTag() == 0) {
            view.setTag(1);
            icon.setImageResource(R.drawable.triangle_right_black_18dp);
            detail.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.card_default_bg);
        }
        // A tag other than 0 or 1 changes nothing above, yet the side padding is still reapplied,
        // with top and bottom set to 0.
        view.setPadding(WordDetailView.leftPadding, 0, WordDetailView.rightPadding, 0);
    }
}
