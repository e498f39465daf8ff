/*
 * Prepares an offline package for a fresh download. It stops the running task, deletes the
 * download record and both file paths, and resets the item to state 0. It then sets state 5 when
 * the item's version is newer than the one stored in preferences, which compareVersions checks
 * segment by segment.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.download.CikuItem;
import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.StringUtil;

class OffLineCikuUpdateListener implements View.OnClickListener 
{
    final OffLineCikuDownLoadActivity activity;
    private final Dialog dialog;
    private final CikuItem item;
    
    OffLineCikuUpdateListener(OffLineCikuDownLoadActivity activity, Dialog dialog, CikuItem item)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }
    
    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        activity.cikuManager.stopTask(item.packageName, item.packageType, false);
        DownloadDao.deletePackage(item.packageName, item.packageType);
        String filePath = DataManager.getFilePath(item.packageName, item.extension, false);
        DataManager.deleteFile(filePath);
        filePath = DataManager.getFilePath(item.packageName, item.extension, true);
        DataManager.deleteFile(filePath);
        item.state = 0;
        item.progress = 0;
        item.downloadTask = null;
        item.downloadState = null;
        String dict = PreferenceStore.getInstance().getTelletoValue(item.prefKey);
        if (!StringUtil.isEmpty(dict))
        {
            // 3.0 is used as the stored version when the stored value contains no tab.
            String ver = "3.0";
            // the stored value keeps the version after the last tab
            int pos = dict.lastIndexOf(9);
            if (pos >= 0)
            {
                ver = dict.substring(pos + 1);
            }
            
            // A null item.version skips the check and leaves state 0. Example: stored 3.9 against
            // item 3.10 compares 10 with 9 and gives 1, so the state becomes 5.
            if (item.version != null && compareVersions(item.version, ver) > 0)
            {
                item.state = 5;
            }
        }
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Splits both strings on dots and compares segment by segment as longs, reading a missing
     * segment as 0, so 3 and 3.0 compare equal. A segment that fails to parse, such as 3a or the
     * empty one in 3..1, falls back to String.compareTo. That result can be any negative or
     * positive number, not only -1 or 1.
     */
    static int compareVersions(String a, String b)
    {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++)
        {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try
            {
                // Values beyond the long range also throw NumberFormatException and take the
                // string comparison path.
                long nx = Long.parseLong(x);
                long ny = Long.parseLong(y);
                c = nx < ny ? -1 : (nx > ny ? 1 : 0);
            }
            catch (NumberFormatException e)
            {
                c = x.compareTo(y);
            }
            if (c != 0)
            {
                return c;
            }
        }
        return 0;
    }
}
