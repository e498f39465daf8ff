/*
 * Clicking passes every direct child of the stored container to the owning WordDetailView's
 * toggleExpandView with true, the same call for each.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class ExpandAllListener2 implements View.OnClickListener {
    private final LinearLayout otherContainer;
    final WordDetailView panel;
    ExpandAllListener2(WordDetailView owner, LinearLayout oList){
        this.panel = owner;
        this.otherContainer = oList;
    }

    @Override
    public void onClick(View v) {
        // Read once before looping; with no children the click changes nothing.
        int count = otherContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = otherContainer.getChildAt(i);
            panel.toggleExpandView(child,true);
        }
    }
}
