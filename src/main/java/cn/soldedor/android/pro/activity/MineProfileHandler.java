/*
 * Drives logout on the UI thread in two steps. Message what 1 shows a loading indicator and starts
 * activity.logoutThread, with the activity as its Runnable. What 2 hides the indicator, shows a
 * success toast, sets RESULT_OK and finishes the activity.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.UiHelper;

class MineProfileHandler extends Handler
{
    final MineProfileActivity activity;
    
    MineProfileHandler(MineProfileActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                activity.showLoading(R.string.logouting);
                activity.logoutThread = new Thread(activity);
                activity.logoutThread.start();
                break;
            case 2:
                activity.hideLoading();
                UiHelper.getInstance().showToast(activity, R.string.loginout_success, 1000);
                // The result is set before finish so that the calling activity receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
