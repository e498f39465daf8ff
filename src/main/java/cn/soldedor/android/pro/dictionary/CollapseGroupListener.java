/*
 * On click, iterates over the group container's direct children and calls the owning view's
 * toggleExpandView on each with false, treating all children alike.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class CollapseGroupListener implements View.OnClickListener {
    private final LinearLayout groupContainer;
    final WordDetailView panel;
    CollapseGroupListener(WordDetailView owner,LinearLayout groupList){
        this.panel = owner;
        this.groupContainer = groupList;
    }

    @Override
    public void onClick(View v) {
        // The child count is taken once before iterating; zero children means no toggle call at
        // all.
        int count = groupContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = groupContainer.getChildAt(i);
            panel.toggleExpandView(child, false);
        }
    }
}
