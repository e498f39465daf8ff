/*
 * Click handler that closes the activity's moreDialog; the field is read at click time, so the
 * dialog has to exist by then.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class MineSettingsCancelListener implements View.OnClickListener
{
    final MineSettingsActivity activity;
    
    MineSettingsCancelListener(MineSettingsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.moreDialog.dismiss();
    }
}
