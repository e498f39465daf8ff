/*
 * Applies background results to the offline package screen on the UI thread, keyed by message
 * what. Cases 0 and 1 update the CikuItem in msg.obj and refresh the adapter. Case 3 carries a
 * String id in obj and progress in arg1 for the progress display. The remaining cases hide
 * progress and show a toast. OffLineCikuDownloadThread forwards the installer's result here, while
 * the check and audio workers send 1 or 2.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.download.CikuItem;
import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.UiHelper;

class OffLineCikuHandler extends Handler
{
    final OffLineCikuDownLoadActivity activity;
    
    OffLineCikuHandler(OffLineCikuDownLoadActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
            {
                CikuItem item = (CikuItem)msg.obj;
                // The item and the adapter both have to be present; otherwise nothing is deleted
                // or reset.
                if (item != null && activity.adapter != null)
                {
                    UiHelper.getInstance().showToast(activity, R.string.invalid_package, 1000);
                    DownloadDao.deletePackage(item.packageName, item.packageType);
                    // Only the flag-true path is deleted here, whereas the delete confirmation
                    // removes both paths.
                    String filePath = DataManager.getFilePath(item.packageName, item.extension, true);
                    DataManager.deleteFile(filePath);
                    item.state = 0;
                    item.progress = 0;
                    item.downloadTask = null;
                    item.downloadState = null;
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 3:
            {
                String bid = (String)msg.obj;
                // arg1 is the progress value; showProgress receives it together with the constant
                // 2 and the id.
                int progress = Integer.valueOf(msg.arg1);
                activity.showProgress(2, bid, progress);
                break;
            }
            case 1:
            {
                CikuItem item = (CikuItem)msg.obj;
                activity.hideProgress();
                UiHelper.getInstance().showToast(activity, R.string.install_succeed, 1000);
                if (item != null && activity.adapter != null)
                {
                    // State 4 follows a successful install, and the delete confirmation branches
                    // on it.
                    item.state = 4;
                    item.progress = 0;
                    item.downloadState = null;
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 2:
                // Case 2 leaves the item's state unchanged; it only hides the progress and shows a
                // toast.
                activity.hideProgress();
                UiHelper.getInstance().showToast(activity, R.string.invalid_package, 1000);
                break;
            case 4:
                // Clearing pendingUpdate here ends the window in which the stop button can cancel
                // the installer.
                activity.pendingUpdate = null;
                activity.hideProgress();
                UiHelper.getInstance().showToast(activity, R.string.openfile_succeed, 1000);
                break;
            case 11:
                activity.hideProgress();
                UiHelper.getInstance().showToast(activity, R.string.openfile_failed, 1000);
                break;
            case 12:
                activity.hideProgress();
                UiHelper.getInstance().showToast(activity, R.string.unzip_failed, 1000);
                break;
            case 13:
                activity.hideProgress();
                UiHelper.getInstance().showToast(activity, R.string.invalid_package, 1000);
                break;
            default:
                break;
        }
    }
}
