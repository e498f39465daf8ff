/*
 * Click handler that expands every child of one container by calling the owning WordDetailView's
 * toggleExpandView with true on each child.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class ExpandAllListener implements View.OnClickListener {
    final WordDetailView owner;
    private final LinearLayout container;

    ExpandAllListener(final WordDetailView owner, final LinearLayout container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void onClick(final View v) {
        final int childCount = this.container.getChildCount();
        // Children are visited in layout order, and the clicked view itself is not used.
        for (int i = 0; i < childCount; i++) {
            owner.toggleExpandView(this.container.getChildAt(i), true);
        }
    }
}
