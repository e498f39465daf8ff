/*
 * Clicking walks every direct child of the stored container and passes each one to the owning
 * WordDetailView's toggleExpandView with false.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class CollapseAllListener2 implements View.OnClickListener {
    final WordDetailView panel;

    private final LinearLayout otherContainer;

    CollapseAllListener2(WordDetailView owner, LinearLayout oLists){
        this.panel = owner;
        this.otherContainer = oLists;
    }

    @Override
    public void onClick(View v) {
        // The count is read once before the loop, so an empty container makes the click do
        // nothing.
        int count = otherContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = otherContainer.getChildAt(i);
            panel.toggleExpandView(child,false);
        }
    }
}
