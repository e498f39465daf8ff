/*
 * Confirm handler for deleting a downloaded dictionary. It closes the dialog, stops the package's
 * task and deletes its record. It then deletes both the finished file and the temporary file,
 * resets the shared download state and refreshes the activity.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.util.DataManager;

class DownloadDeleteConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    final DictionaryDownLoadActivity activity;

    DownloadDeleteConfirmListener(DictionaryDownLoadActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        activity.downloadManager.stopTask(activity.downloadState.packageName, activity.downloadState.packageType, false);
        DownloadDao.deletePackage(this.activity.downloadState.packageName, activity.downloadState.packageType);
        DataManager.deleteFile(DataManager.getResourcePath(activity.downloadState.packageName, 10));
        DataManager.deleteFile(DataManager.getResourcePath(activity.downloadState.packageName + ".temp", 10));
        // The state and progress go back to 0 and both paths are cleared, so refreshUI draws from
        // a blank state instead of from the removed files.
        activity.downloadState.state = 0;
        activity.downloadState.progress = 0;
        activity.downloadState.filePath = null;
        activity.downloadState.downloadPath = null;
        activity.refreshUI();
    }
}
