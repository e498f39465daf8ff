/*
 * Saves the quick-search notification setting from the toggle, then rebuilds that notification
 * from the saved value. When the switch turns on with sound, it also unchecks the activity's
 * floatToggle and tracks an event.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.setting.CheckListener;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.NotificationUtil;

/**
 * 设置通知栏快捷查词监听器
 */
class MineNotifySettingListener implements CheckListener {

    final MineActivity activity;

    MineNotifySettingListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(boolean checked, boolean sound) {
        if (checked && sound) {
            activity.floatToggle
                    .setChecked(!checked);
            // 上报“快捷查词开关”开启事件
            StatisticsUtil.getInstance().trackEvent("d10");
        }
        activity.settings
                .setAppShowQuickSearch(checked);
        // 更新快捷查词通知栏
        NotificationUtil.showQuickSearchNotification();
    }
}
