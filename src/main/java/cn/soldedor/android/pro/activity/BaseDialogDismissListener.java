/*
 * Click handler that closes the dialog it was given and does nothing else.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class BaseDialogDismissListener implements View.OnClickListener {
    final BaseActivity activity;
    private final Dialog dialog;

    BaseDialogDismissListener(BaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
