/*
 * Handles message 1 from the apply button. It saves the chosen favorite type and the notify string
 * built from it, zeroes the last daily request date, and clears and refreshes the daily task
 * manager. It then cancels notification 16, closes the choose dialog if it is open, and shows a
 * toast naming the choice. Finally it switches to the dictionary tab when one is available and
 * finishes the activity. Other message codes are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.util.NotificationUtil;
import cn.soldedor.android.pro.util.UiHelper;

class FavoriteSettingHandler extends Handler {
    final FavoriteSettingActivity activity;

    FavoriteSettingHandler(FavoriteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            PreferenceStore settings = PreferenceStore.getInstance();
            settings.setFavoriteSetting(activity.chosenType);
            settings.setKeyNotify(DailyHelper.buildItemString(activity.chosenType));
            // The date is zeroed before the task manager is cleared and refreshed, so the refresh
            // sees no stored request date.
            settings.setLastRequestEverydayDate(0L);
            DailyTaskManager.getInstance().clear();
            DailyTaskManager.getInstance().refreshIfNewDay();
            NotificationUtil.cancelNotification(16);
            if (activity.chooseDialog != null && activity.chooseDialog.isShowing()) {
                activity.chooseDialog.dismiss();
            }
            UiHelper.getInstance().showToast(activity,
                    activity.getString(R.string.everyday_topic) + activity.chosenName + activity.getString(R.string.everyday_toast),
                    1000);
            BottomTabActivity root = DictApplication.getInstance().getBottomTab();
            // The tab switch is skipped when there is no bottom tab activity or it has no
            // dictionary tab.
            if (!(root == null || root.getDictTab() == null)) {
                root.getDictTab().performClick();
            }
            activity.finish();
        }
    }
}
