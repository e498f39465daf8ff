/*
 * Cancel handler for the category edit dialog; it closes the dialog and changes neither the
 * categories nor the selection.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class EditCategoryCancelListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditCatergloryActivity activity;

    EditCategoryCancelListener(EditCatergloryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
