package cn.soldedor.android.pro.view;

import android.view.View;

/**
 * Layout hooks for a wheel. Implementers place item views, report item sizes per position or per
 * line, and learn the new visible index range.
 */
public interface WheelLayoutCallback {
    /**
     * Callback method to layout item view
     * @param parent the wheel view
     * @param itemPosition position in the list
     * @param measuredWidth item view measured width
     * @param measuredHeight item view measured height
     */
    public void layoutItem(View parent, int itemPosition, int measuredWidth, int measuredHeight);

    /**
     * Callback method to get item view size
     * @param itemPosition position in the list
     * @return item view size
     */
    public int getItemSize(int itemPosition);

    /**
     * Callback method to get item view size
     * @param lineIndex index
     * @param itemPosition position in the list
     * @return item view size
     */
    public int getItemSizeAt(int lineIndex, int itemPosition);

    /**
     * Callback method when item range changed
     * @param startIndex beginning index
     * @param endIndex ending index
     */
    public void onItemRangeChanged(int startIndex, int endIndex);
}
