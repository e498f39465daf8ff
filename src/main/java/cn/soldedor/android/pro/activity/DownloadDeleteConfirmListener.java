package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.util.DataManager;

/**
 * Deletes a dictionary download entirely, on the UI thread.
 */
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
        // The task is stopped first so it does not write to files that are about to be deleted.
        activity.downloadManager.stopTask(activity.dictionary.name, activity.dictionary.type, false);
        DownloadDao.deletePackage(this.activity.dictionary.name, activity.dictionary.type);
        // Both the finished file and the partial ".temp" file are removed.
        DataManager.deleteFile(DataManager.getResourcePath(activity.dictionary.name, 10));
        DataManager.deleteFile(DataManager.getResourcePath(activity.dictionary.name + ".temp", 10));
        // Reset the in-memory record to match the deleted files before reload() redraws from it.
        activity.dictionary.downloadedBytes = 0;
        activity.dictionary.totalBytes = 0;
        activity.dictionary.filePath = null;
        activity.dictionary.fileUrl = null;
        activity.reload();
    }
}
