/*
 * Toggle callback that, for user-caused toggles only, saves the notify switch with
 * PreferenceStore.setOpenNotify and then calls refreshList. Saving first means the list is rebuilt
 * after the value is stored.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.setting.ToggleListener;

class NotifySettingToggleListener implements ToggleListener
{
    final NotifySettingActivity activity;
    
    NotifySettingToggleListener(NotifySettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onToggle(boolean open, boolean interaction)
    {
        if (interaction)
        {
            PreferenceStore.getInstance().setOpenNotify(open);
            activity.refreshList();
        }
    }
}
