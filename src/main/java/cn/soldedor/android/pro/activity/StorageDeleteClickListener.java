package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that dismisses the dialog and moves storage to the given position.
 */
class StorageDeleteClickListener implements View.OnClickListener {
    final SettingsStorageManageActivity activity;
    private final Dialog dialog;
    private final int position;

    StorageDeleteClickListener(SettingsStorageManageActivity activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        // position is fixed when the listener is created; it is not read from storageType at click
        // time.
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed before moveStorage runs.
        dialog.dismiss();
        activity.moveStorage(position);
    }
}
