/*
 * Toggle callback that saves the notification-message switch through
 * PreferenceStore.setOpenNotifyMsg. It saves only when interaction is true, so programmatic
 * toggles leave the stored value alone.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.setting.ToggleListener;

class NotifySettingSwitchListener implements ToggleListener
{
    final NotifySettingActivity activity;
    
    NotifySettingSwitchListener(NotifySettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onToggle(boolean open, boolean interaction)
    {
        if (interaction)
        {
            PreferenceStore.getInstance().setOpenNotifyMsg(open);
        }
    }
}
