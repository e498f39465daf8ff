/*
 * Runs a voice load off the UI thread for a downloaded audio package and records the outcome. On
 * success, path and item.version are stored under item.prefKey; on failure the key is removed. In
 * both cases the CikuItem travels in msg.obj, which OffLineCikuHandler uses to update the row.
 */
package cn.soldedor.android.pro.activity;

import android.os.Message;

import cn.soldedor.android.pro.download.CikuItem;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.localsearch.LocalSearch3;

/**
 * Loads the voice that matches item.packageName and reports the result to uiHandler as what 1 or 2.
 */
class OffLineCikuAudioThread extends Thread
{
    final OffLineCikuDownLoadActivity activity;
    private final CikuItem item;
    private final String path;
    
    OffLineCikuAudioThread(OffLineCikuDownLoadActivity activity, CikuItem item, String path)
    {
        this.activity = activity;
        this.item = item;
        this.path = path;
    }
    
    @Override
    public void run()
    {
        boolean result = false;
        // Only these four package names map to a voice. Any other name leaves result false, so the
        // item is treated as a failed load and its preference is removed.
        if ("bremale.audio".equals(item.packageName))
        {
            result = LocalSearch3.getInstance().loadVoice(3);
        }
        else if ("brefemale.audio".equals(item.packageName))
        {
            result = LocalSearch3.getInstance().loadVoice(4);
        }
        else if ("amemale.audio".equals(item.packageName))
        {
            result = LocalSearch3.getInstance().loadVoice(1);
        }
        else if ("amefemale.audio".equals(item.packageName))
        {
            result = LocalSearch3.getInstance().loadVoice(2);
        }

        // The preference is written before the message is sent, so the handler's row update never
        // comes before the stored value.
        if (result)
        {
            PreferenceStore.getInstance().setTelletoValue(item.prefKey, path, item.version);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = item;
            activity.uiHandler.sendMessage(msg);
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
