/*
 * Dismiss handler for a download dialog that closes it without changing the activity's download
 * state or its download manager.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class DownloadDialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final DictionaryDownLoadActivity activity;

    DownloadDialogDismissListener(DictionaryDownLoadActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
