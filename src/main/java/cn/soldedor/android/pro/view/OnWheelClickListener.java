package cn.soldedor.android.pro.view;

/**
 * Wheel item click listener interface.
 */
public interface OnWheelClickListener {
    /**
     * Callback method to be invoked when current item is clicked
     * @param wheel the wheel view
     * @param itemIndex the index clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
