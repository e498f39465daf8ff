/*
 * Closes the dialog, then performs a click on the activity's action button, so proceeding runs the
 * same code as tapping that button directly.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class DownloadDialogProceedListener implements View.OnClickListener {
    private final Dialog dialog;
    final DictionaryDownLoadActivity activity;

    DownloadDialogProceedListener(DictionaryDownLoadActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        activity.actionButton.performClick();
    }
}
