/*
 * Toggle callback that records statistics event d30 and then stores the new state through
 * settings.setSearchwordGprs. It acts on every toggle, whether or not the user caused it.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.setting.ToggleListener;
import cn.soldedor.android.pro.report.StatisticsUtil;

class MineSettingsOptionListener implements ToggleListener
{
    final MineSettingsActivity activity;
    
    MineSettingsOptionListener(MineSettingsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onToggle(boolean on, boolean interaction)
    {
        StatisticsUtil.getInstance().trackEvent("d30");
        activity.settings.setSearchwordGprs(on);
    }
}
