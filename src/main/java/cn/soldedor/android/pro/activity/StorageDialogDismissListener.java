/*
 * On click, dismisses the storage dialog passed to the constructor. Nothing else changes, and the
 * stored activity reference is not read.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that dismisses a storage dialog.
 */
class StorageDialogDismissListener implements View.OnClickListener {
    final SettingsStorageManageActivity activity;
    private final Dialog dialog;

    StorageDialogDismissListener(SettingsStorageManageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
