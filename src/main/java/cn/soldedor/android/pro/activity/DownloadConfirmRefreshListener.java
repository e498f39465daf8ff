/*
 * Confirm-button handler that closes the dialog and adds the activity's current download state as
 * a task in its download manager.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class DownloadConfirmRefreshListener implements View.OnClickListener {
    private final Dialog dialog;
    final DictionaryDownLoadActivity activity;

    DownloadConfirmRefreshListener(DictionaryDownLoadActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        activity.downloadManager.addTask(activity.downloadState);
    }
}
