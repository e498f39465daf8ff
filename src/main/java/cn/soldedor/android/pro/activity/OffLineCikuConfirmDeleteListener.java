/*
 * Confirms deletion of an offline package. After closing the dialog, it removes the package's
 * download record and both file paths DataManager gives for it. It then resets the CikuItem
 * according to its state and refreshes the list adapter.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.download.CikuItem;
import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;

class OffLineCikuConfirmDeleteListener implements View.OnClickListener 
{
    final OffLineCikuDownLoadActivity activity;
    private final Dialog dialog;
    private final CikuItem item;
    
    OffLineCikuConfirmDeleteListener(OffLineCikuDownLoadActivity activity, Dialog dialog, CikuItem item)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }
    
    @Override
    public void onClick(View v)
    {
        String filePath = null;
        dialog.dismiss();
        DownloadDao.deletePackage(item.packageName, item.packageType);
        // Both variants of the path, flag false and flag true, are deleted, so neither copy is
        // left on disk.
        filePath = DataManager.getFilePath(item.packageName, item.extension, false);
        DataManager.deleteFile(filePath);
        filePath = DataManager.getFilePath(item.packageName, item.extension, true);
        DataManager.deleteFile(filePath);

        // State 5 keeps its state and progress; only the download task and download state objects
        // are dropped.
        if (item.state == 5)
        {
            item.downloadTask = null;
            item.downloadState = null;
        }
        else if (item.state == 4)
        {
            // For the four audio packages, state 4 is reset to 0 and the stored preference is
            // removed. Any other package in state 4 keeps that state and its preference.
            if ("bremale.audio".equals(item.packageName) || "brefemale.audio".equals(item.packageName) || "amemale.audio".equals(item.packageName) || "amefemale.audio".equals(item.packageName))
            {
                item.state = 0;
                item.progress = 0;
                item.downloadTask = null;
                item.downloadState = null;
                PreferenceStore.getInstance().removeTelletoValue(item.prefKey);
            }
            else
            {
                item.downloadTask = null;
                item.downloadState = null;
            }
        }
        else
        {
            // Every other state returns to 0 with zero progress.
            item.state = 0;
            item.progress = 0;
            item.downloadTask = null;
            item.downloadState = null;
        }
        activity.adapter.notifyDataSetChanged();
    }
}
