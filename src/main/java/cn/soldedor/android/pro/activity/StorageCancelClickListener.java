/*
 * On click, dismisses the dialog it was built with and leaves storageType and the rest of the
 * activity unchanged. The activity reference is kept but not read here.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for storage dialog cancel/dismiss button.
 */
class StorageCancelClickListener implements View.OnClickListener {
    final SettingsStorageManageActivity activity;
    private final Dialog dialog;

    StorageCancelClickListener(SettingsStorageManageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
