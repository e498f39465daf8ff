/*
 * Closes the confirmation dialog, then asks the activity to start deleting the selected
 * categories, so the dialog is gone before deletion begins.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class EditCategoryDoneListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditCatergloryActivity activity;

    EditCategoryDoneListener(EditCatergloryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        activity.startDeletion();
    }
}
