/*
 * Installs a downloaded file on a background thread through a new OfflineInstaller and forwards
 * its integer result, unchanged, to uiHandler as the message what, with the item attached. The
 * installer is kept in activity.pendingUpdate, where the stop button can cancel it.
 */
package cn.soldedor.android.pro.activity;

import android.os.Message;

import cn.soldedor.android.pro.download.CikuItem;
import cn.soldedor.android.pro.download.OfflineInstaller;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;

class OffLineCikuDownloadThread extends Thread
{
    final OffLineCikuDownLoadActivity activity;
    private final CikuItem item;
    private final String path;
    
    OffLineCikuDownloadThread(OffLineCikuDownLoadActivity activity, CikuItem item, String path)
    {
        this.activity = activity;
        this.item = item;
        this.path = path;
    }
    
    @Override
    public void run()
    {
        activity.pendingUpdate = new OfflineInstaller(activity.uiHandler, item.displayName);
        int result = activity.pendingUpdate.install(path);
        // 1 means the package was installed successfully
        if (result == 1)
        {
            // On result 1, the installer's dbPath and the item version are stored under
            // item.prefKey, and the source file is removed, all before the message is sent.
            PreferenceStore.getInstance().setTelletoValue(item.prefKey, activity.pendingUpdate.dbPath, item.version);
            DataManager.deleteFile(path);
        }
        Message msg = new Message();
        // Any result other than 1 reaches OffLineCikuHandler as is; for example, 12 shows the
        // unzip-failed toast.
        msg.what = result;
        msg.obj = item;
        activity.uiHandler.sendMessage(msg);
    }
}
