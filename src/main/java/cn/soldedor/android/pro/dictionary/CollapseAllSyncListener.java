/*
 * Collapses every child of the container on click by passing each one to the owner's
 * toggleExpandView with false. The clicked view itself is not used.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class CollapseAllSyncListener implements View.OnClickListener {
    final WordDetailView owner;
    private final LinearLayout container;

    CollapseAllSyncListener(WordDetailView wordDetailView, LinearLayout container) {
        this.owner = wordDetailView;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        int childCount = container.getChildCount();
        // The child count is read once, before the loop. An empty container makes the click a
        // no-op.
        for (int i = 0; i < childCount; ++i) {
            owner.toggleExpandView(container.getChildAt(i), false);
        }
    }
}
