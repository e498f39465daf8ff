/*
 * Toggle callback that records statistics event d11, saves the state with setMouduleSettingNew,
 * and then asks ViewVisibilityUtil to update view visibility in the activity. Saving first means
 * the visibility update runs after the new value is stored. The interaction flag is ignored.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.setting.ToggleListener;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;

class MineSettingsPushListener implements ToggleListener
{
    final MineSettingsActivity activity;
    
    MineSettingsPushListener(MineSettingsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onToggle(boolean on, boolean interaction)
    {
        StatisticsUtil.getInstance().trackEvent("d11");
        activity.settings.setMouduleSettingNew(on);
        ViewVisibilityUtil.updateVisibilityInActivity(activity);
    }
}
