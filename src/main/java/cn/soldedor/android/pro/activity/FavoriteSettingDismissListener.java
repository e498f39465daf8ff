/*
 * Closes the choose dialog only if it is showing, then always resets the activity's state to 0,
 * even when the dialog was already closed.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class FavoriteSettingDismissListener implements View.OnClickListener {
    final FavoriteSettingActivity activity;

    FavoriteSettingDismissListener(FavoriteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.chooseDialog.isShowing()) {
            activity.chooseDialog.dismiss();
        }
        activity.state = 0;
    }
}
