/*
 * Click handler that dismisses its dialog and then starts the Intent given at construction. If no
 * activity can handle the Intent, the ActivityNotFoundException is caught and a toast reports the
 * failure instead of crashing the screen.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.UiHelper;

class OffLineCikuOpenIntentListener implements View.OnClickListener 
{
    final OffLineCikuDownLoadActivity activity;
    private final Dialog dialog;
    private final Intent intent;
    
    OffLineCikuOpenIntentListener(OffLineCikuDownLoadActivity activity, Dialog dialog, Intent intent)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.intent = intent;
    }
    
    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        try
        {
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            UiHelper.getInstance().showToast(activity, R.string.notify_open_browser_failed, 1000);
        }
    }
}
