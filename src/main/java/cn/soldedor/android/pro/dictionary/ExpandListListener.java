/*
 * On click, all direct children of the group container are handed one by one to the owning view's
 * toggleExpandView with true.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class ExpandListListener implements View.OnClickListener {
    final WordDetailView panel;
    private final LinearLayout groupContainer;

    ExpandListListener(WordDetailView owner, LinearLayout groupList){
        this.panel = owner;
        this.groupContainer = groupList;
    }

    @Override
    public void onClick(View v) {
        // The child count is captured once; an empty container turns the click into a no-op.
        int count = groupContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = groupContainer.getChildAt(i);
            panel.toggleExpandView(child,true);
        }
    }
}
