/*
 * Cancel handler for a word edit dialog; it closes the dialog and changes nothing else.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class EditWordCancelListener implements View.OnClickListener {
    private final Dialog dialog;
    final EditWordActivity activity;

    EditWordCancelListener(EditWordActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
