/*
 * Installs a downloaded pack through LocalSearch.installPack(path, tag) and reports to the
 * activity's uiHandler, carrying the CikuItem: what 1 on success, what 2 on failure. Success
 * stores tag and version under item.prefKey and deletes the file at path. Failure removes the key
 * and keeps the file.
 */
package cn.soldedor.android.pro.activity;

import android.os.Message;

import cn.soldedor.android.pro.download.CikuItem;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.localsearch.LocalSearch;
import cn.soldedor.android.pro.util.DataManager;

class OffLineCikuCheckRunnable implements Runnable
{
    final OffLineCikuDownLoadActivity activity;
    private final String path;
    private final String tag;
    private final CikuItem item;
    
    OffLineCikuCheckRunnable(OffLineCikuDownLoadActivity activity, String path, String tag, CikuItem item)
    {
        this.activity = activity;
        this.path = path;
        this.tag = tag;
        this.item = item;
    }
    
    @Override
    public void run()
    {
        boolean result = LocalSearch.getInstance().installPack(path, tag);
        if (result)
        {
            PreferenceStore.getInstance().setTelletoValue(item.prefKey, tag, item.version);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = item;
            activity.uiHandler.sendMessage(msg);
            // The file is deleted only after the success message is queued, so the UI update does
            // not wait on the deletion.
            DataManager.deleteFile(path);
        }
        else
        {
            PreferenceStore.getInstance().removeTelletoValue(item.prefKey);
            Message msg = new Message();
            msg.what = 2;
            msg.obj = item;
            activity.uiHandler.sendMessage(msg);
        }
    }
}
