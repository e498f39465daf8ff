/*
 * Each click hands every direct child of the stored container to the owner's toggleExpandView with
 * false, one child after another in layout order.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class CollapseChildrenListener implements View.OnClickListener {
    final WordDetailView panel;

    private final LinearLayout itemsContainer;

    CollapseChildrenListener(WordDetailView owner,LinearLayout collapseList){
        this.panel = owner;
        this.itemsContainer = collapseList;
    }

    @Override
    public void onClick(View v) {
        // The count is read once up front; a container with no children leaves the click without
        // effect.
        int count = itemsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = itemsContainer.getChildAt(i);
            panel.toggleExpandView(child,false);
        }
    }
}
