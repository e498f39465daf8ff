/*
 * Each click walks the group container's direct children and calls WordDetailView.toggleExpandView
 * on every one with true.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class ExpandGroupListener implements View.OnClickListener {
    private final LinearLayout groupContainer;
    final WordDetailView panel;

    ExpandGroupListener(WordDetailView owner, LinearLayout btnListMeanings){
        this.panel = owner;
        groupContainer = btnListMeanings;
    }

    @Override
    public void onClick(View v) {
        // The count is taken once before iterating; zero children leaves the click with nothing to
        // do.
        int count = groupContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = groupContainer.getChildAt(i);
            panel.toggleExpandView(child,true);
        }
    }
}
