/*
 * Close handler for a download dialog; closing it is the only effect, with no change to the
 * activity's download state or manager.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class DownloadDialogCloseListener implements View.OnClickListener {
    private final Dialog dialog;
    final DictionaryDownLoadActivity activity;

    DownloadDialogCloseListener(DictionaryDownLoadActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
