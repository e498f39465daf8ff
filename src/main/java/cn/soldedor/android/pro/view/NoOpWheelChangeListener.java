/*
 * Serves as the change listener on both TimeRangeDialog wheels; its onChanged ignores every value
 * change.
 */
package cn.soldedor.android.pro.view;

// OnWheelChangedListener
class NoOpWheelChangeListener implements OnWheelChangedListener {
    final TimeRangeDialog dialog;

    NoOpWheelChangeListener(TimeRangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int value1, int value2) {
    }
}
