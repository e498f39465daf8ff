/*
 * Keeps detached wheel item views in two lists, each created on first use, so they can be reused.
 * Views whose position falls outside the adapter range on a non-cyclic wheel go to one list, and
 * all others go to the second. recycleViews strips the layout children outside a range.
 * getRecycledView and getOutOfRangeView then hand views back oldest first, and clearViews empties
 * both lists.
 */
package cn.soldedor.android.pro.view;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * View recycler for wheel view.
 */
public class WheelViewRecycler {
    private List recycledViews;
    private List outOfRangeViews;
    private WheelView wheel;

    public WheelViewRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    private View pollView(List views) {
        View view = null;

        // Returns null for a missing or empty list, so the caller must build a new view.
        if(views != null && views.size() > 0) {
            view = (View)views.get(0);
            views.remove(0);
        }

        return view;
    }

    private List appendToList(View view, List object) {
        List viewList = object;
        if(viewList == null) {
            viewList = new LinkedList();
        }

        viewList.add(view);

        return viewList;
    }

    private void recycleView(View view, int position) {
        int itemSize = wheel.getViewAdapter().getItemsCount();
        // On a cyclic wheel every position counts as in range, so its views always go to
        // recycledViews.
        if((position < 0 || position >= itemSize) && !wheel.isCyclic()) {
            this.outOfRangeViews = this.appendToList(view, outOfRangeViews);
        } else {
            while(position < 0) {
                position += itemSize;
            }
            int index = position % itemSize;
            this.recycledViews = this.appendToList(view, recycledViews);
        }
    }

    /**
     * Returns the position of the first child still in the layout. Example: children for items 5,
     * 6, 7 with range 6..8 remove the child for 5 and return 6.
     */
    public int recycleViews(LinearLayout layout, int position, ItemsRange range) {
        int itemIndex = position;
        int index = 0;
        while(index < layout.getChildCount()) {
            if(!range.contains(itemIndex)) {
                recycleView(layout.getChildAt(index), itemIndex);
                // index is not advanced after a removal because the next child shifts into this
                // slot; itemIndex still moves on.
                layout.removeViewAt(index);
                if(index == 0) {
                    // Only removals at the front shift the first visible position; gaps further in
                    // leave it unchanged.
                    position++;
                }
            } else {
                index++;
            }
            itemIndex++;
        }

        return position;
    }

    public View getRecycledView() {
        return this.pollView(recycledViews);
    }

    public View getOutOfRangeView() {
        return this.pollView(outOfRangeViews);
    }

    public void clearViews() {
        if(recycledViews != null) {
            recycledViews.clear();
        }
        if(outOfRangeViews != null) {
            outOfRangeViews.clear();
        }
    }
}
