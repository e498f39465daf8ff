/*
 * A ListView subclass with only the three standard constructors, each passing straight to
 * ListView, so it can be built in code or inflated from layout XML.
 */
package cn.soldedor.android.pro.dictionary_center;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragListView extends ListView {

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragListView(Context context, AttributeSet attrs, int resId) {
        super(context, attrs, resId);
    }

}
