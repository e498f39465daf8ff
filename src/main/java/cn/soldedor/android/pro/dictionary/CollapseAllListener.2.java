/*
 * On each click, walks the direct children of the layout given at construction and passes each one
 * to the detail view's toggleExpandView with false.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.View;
import android.widget.LinearLayout;

class CollapseAllListener4 implements View.OnClickListener {
    final WordDetailView detailView;
    private LinearLayout children;

    CollapseAllListener4(WordDetailView detailView, LinearLayout sets) {
        this.detailView = detailView;
        children = sets;
    }

    @Override
    public void onClick(View view) {
        // Only direct children are visited; a nested layout is handed over whole rather than
        // searched.
        int count = children.getChildCount();
        for (int i = 0; i < count; i++)
            detailView.toggleExpandView(children.getChildAt(i), false);
    }
}
