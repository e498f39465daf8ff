/*
 * Clicking passes every direct child of the stored container, in index order, to
 * WordDetailView.toggleExpandView with a false flag.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class CollapseListListener implements View.OnClickListener {
    final WordDetailView panel;
    private final LinearLayout groupContainer;

    CollapseListListener(WordDetailView owner, LinearLayout btnListMeanings) {
        this.panel = owner;
        groupContainer = btnListMeanings;
    }

    @Override
    public void onClick(View v) {
        // The count is fixed before the loop starts; if the container is empty nothing is toggled.
        int count = groupContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = groupContainer.getChildAt(i);
            panel.toggleExpandView(child,false);
        }
    }
}
