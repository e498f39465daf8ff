/*
 * Keeps the owning TimeRangeDialog's scrolling flag true while a wheel it is registered on is
 * scrolling, and false once that scrolling finishes.
 */
package cn.soldedor.android.pro.view;

// OnWheelScrollListener
class DialogScrollListener implements OnWheelScrollListener {
    final TimeRangeDialog dialog;

    DialogScrollListener(TimeRangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        this.dialog.scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        this.dialog.scrolling = false;
    }
}
