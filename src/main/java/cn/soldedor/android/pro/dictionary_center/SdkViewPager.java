/*
 * A ViewPager that holds a DragListView reference, null after either constructor until
 * setDragListView supplies one; it adds no other behavior of its own.
 */
package cn.soldedor.android.pro.dictionary_center;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SdkViewPager extends ViewPager {

    private DragListView dragListView = null;

    public SdkViewPager(Context context) {
        super(context);

        this.dragListView = null;
    }

    public SdkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.dragListView = null;
    }

    public void setDragListView(DragListView view) {
        this.dragListView = view;
    }

}
