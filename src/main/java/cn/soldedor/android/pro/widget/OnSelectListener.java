/*
 * Callback that receives the index of a selected entry.
 */
package cn.soldedor.android.pro.widget;

public interface OnSelectListener {
    void onSelect(final int index);
}
