/*
 * Background thread that deletes the categories selected on the edit screen and subtracts their
 * badge counts from the daily review count. It reports the outcome to the activity's handler:
 * message 0 on success, 1 on failure.
 */
package cn.soldedor.android.pro.activity;

import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dao.ScbDao;

import java.util.ArrayList;
import java.util.List;

class CategoryDeleteThread extends Thread {
    final EditCatergloryActivity activity;

    CategoryDeleteThread(EditCatergloryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List list = null;
        int count = 0;
        // The keys are copied to an array so the map is read from a snapshot, and entries whose
        // value is null are skipped.
        for (Object pos : activity.selectedItems.keySet().toArray()) {
            ListItem item = (ListItem) activity.selectedItems.get((Integer) pos);
            if (item != null) {
                if (list == null) {
                    list = new ArrayList();
                }
                // Only positive badges are counted, so badges of 3, 0 and 5 lower the review count
                // by 8.
                if (item.getBadge() > 0) {
                    count += item.getBadge();
                }
                list.add(item);
            }
        }
        if (ScbDao.deleteCategories(list)) {
            activity.selectedItems = null;
            DailyTaskManager taskManager = DailyTaskManager.getInstance();
            taskManager.setReviewCount(taskManager.getReviewCount() - count);
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.sendEmptyMessage(1);
        }
        // The busy flag is cleared after either outcome.
        activity.busy = false;
    }
}
