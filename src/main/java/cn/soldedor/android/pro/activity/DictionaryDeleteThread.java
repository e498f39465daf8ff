/*
 * Background thread that removes one dictionary package. It stops any download task for the
 * activity's package name and type, deletes the package record through DownloadDao, then deletes
 * the temporary download file.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.download.DownloadTaskManager;
import cn.soldedor.android.pro.util.DataManager;

class DictionaryDeleteThread extends Thread {
    final DictionaryDownLoadActivity activity;

    DictionaryDeleteThread(DictionaryDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DownloadTaskManager downloadManager = DownloadTaskManager.getInstance();
        // The same package name and type are used for the record deletion that follows.
        downloadManager.stopTask(activity.downloadState.packageName,
                activity.downloadState.packageType, false);
        DownloadDao.deletePackage(activity.downloadState.packageName, activity.downloadState.packageType);
        // Remove the partially downloaded file
        DataManager.deleteFile(DataManager.getResourcePath(activity.downloadState.packageName + ".temp", 10));
    }
}
