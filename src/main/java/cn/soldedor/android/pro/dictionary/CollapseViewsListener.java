/*
 * Each click sends all direct children of the group container through the owner's toggleExpandView
 * with false, starting at index zero.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class CollapseViewsListener implements View.OnClickListener {

    private final LinearLayout groupContainer;
    final WordDetailView panel;

    CollapseViewsListener(WordDetailView owner, LinearLayout groupList){
        this.panel = owner;
        this.groupContainer = groupList;
    }

    @Override
    public void onClick(View v) {
        // The child count is captured once; an empty container turns the click into a no-op.
        int count = groupContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = groupContainer.getChildAt(i);
            panel.toggleExpandView(child,false);
        }
    }
}
