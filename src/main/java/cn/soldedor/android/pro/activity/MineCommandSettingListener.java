/*
 * Reacts to this toggle by saving its new state and sending a start or stop command to a service.
 * When the switch turns on with sound, it also unchecks the activity's floatToggle, may show the
 * tip dialog, and tracks an event.
 */
package cn.soldedor.android.pro.activity;

import java.util.HashMap;

import cn.soldedor.android.pro.floatwindow.FloatWindowManager;
import cn.soldedor.android.pro.service.ServiceLauncher;
import cn.soldedor.android.pro.setting.CheckListener;
import cn.soldedor.android.pro.report.StatisticsUtil;

/**
 * 设置开词监听器
 */
class MineCommandSettingListener implements CheckListener {

    final MineActivity activity;

    MineCommandSettingListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(boolean checked, boolean sound) {
        if (checked && sound) {
            // Here checked is true, so the activity's floatToggle is set to unchecked.
            activity.floatToggle.setChecked(!checked);
            if (activity.shouldShowTip()) {
                activity.showLogoutDialog();
            }

            // 上报“开词开关”开启事件
            StatisticsUtil.getInstance().trackEvent("d29");
        }
        // 保存开关状态
        activity.settings.setShotPointerFloatwindows(checked);
        // 发送启动/停止Service通知
        HashMap<String, String> params = new HashMap<String, String>();
        // Command 11 is sent when the floating window already reports as visible, 13 when it does
        // not, and 15 when switching off. All three go to the launcher with code 3.
        if (checked) {
            if (FloatWindowManager.isShotPointerVisible(activity)) {
                params.put("extra_key_command",
                        "11");
            } else {
                params.put("extra_key_command",
                        "13");
            }
        } else {
            params.put("extra_key_command",
                    "15");
        }
        ServiceLauncher.startService(activity, params,
                3);
    }
}
