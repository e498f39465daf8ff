/*
 * Saves the clipboard-search setting first. Then, for a change to on with sound, it unchecks the
 * activity's floatToggle and tracks an event. Finally it sends a visibility command for the
 * floating window through the application context.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.floatwindow.FloatWindowManager;
import cn.soldedor.android.pro.setting.CheckListener;
import cn.soldedor.android.pro.report.StatisticsUtil;

/**
 * 设置拷贝查词监听器
 */
class MineSyncSettingListener implements CheckListener {

    final MineActivity activity;

    MineSyncSettingListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(boolean checked, boolean sound) {
        // 设置拷贝查词开关
        activity.settings.setAppOpenClipSearch(checked);
        if (checked && sound) {
            activity.floatToggle
                    .setChecked(!checked);
            // 上报“拷贝查词开关”开启事件
            StatisticsUtil.getInstance().trackEvent("d20");
        }
        // The new checked state goes in as the second argument; this listener always passes false
        // as the third.
        FloatWindowManager
                .sendVisibilityCommand(activity.getApplicationContext(),
                        checked, false);
    }
}
