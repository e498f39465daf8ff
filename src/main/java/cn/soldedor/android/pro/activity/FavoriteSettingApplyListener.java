/*
 * Posts message 1 to the activity's handler, which applies the chosen favorite setting, instead of
 * applying it directly in the click.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class FavoriteSettingApplyListener implements View.OnClickListener {
    final FavoriteSettingActivity activity;

    FavoriteSettingApplyListener(FavoriteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.sendEmptyMessage(1);
    }
}
