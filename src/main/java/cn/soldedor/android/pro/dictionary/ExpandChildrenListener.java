/*
 * On click, each direct child of the items container goes, in index order, to the owner's
 * toggleExpandView with the flag set to true.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class ExpandChildrenListener implements View.OnClickListener {
    private final LinearLayout itemsContainer;
    final WordDetailView panel;
    ExpandChildrenListener(WordDetailView owner, LinearLayout expandList){
        this.panel = owner;
        this.itemsContainer = expandList;
    }

    @Override
    public void onClick(View v) {
        // The count is read once ahead of the loop, so an empty container means no calls.
        int count = itemsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = itemsContainer.getChildAt(i);
            panel.toggleExpandView(child,true);
        }
    }
}
