/*
 * Click handler that dismisses its dialog and cancels the installer in activity.pendingUpdate.
 * That field has to have been set by the download thread and not yet cleared by the handler's what
 * 4.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class OffLineCikuStopListener implements View.OnClickListener
{
    final OffLineCikuDownLoadActivity activity;
    private final Dialog dialog;
    
    OffLineCikuStopListener(OffLineCikuDownLoadActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        activity.pendingUpdate.cancel();
    }
}
