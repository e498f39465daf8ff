/*
 * Closes the choice dialog, then opens the activity's confirm dialog for the current storageType.
 * StorageItemClickListener updates that value each time a row is tapped.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for storage confirm button.
 */
class StorageConfirmClickListener implements View.OnClickListener {
    final SettingsStorageManageActivity activity;
    private final Dialog dialog;

    StorageConfirmClickListener(SettingsStorageManageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.showConfirmDialog(activity.storageType);
    }
}
