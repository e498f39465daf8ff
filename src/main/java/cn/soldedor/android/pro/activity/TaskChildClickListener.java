/*
 * Opens the daily task behind a tapped child row. It reads the row's DailyContent from the
 * activity's adapter and passes its type and date to openTask.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.ExpandableListView;

import cn.soldedor.android.pro.daily.DailyContent;

/**
 * Child click listener for TaskManageActivity expandable list.
 * Opens task when a child item is clicked.
 */
class TaskChildClickListener implements ExpandableListView.OnChildClickListener {
    final TaskManageActivity activity;

    TaskChildClickListener(TaskManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view,
                                int groupPos, int childPos, long id) {
        DailyContent content = (DailyContent) activity.adapter.getChild(groupPos, childPos);
        if (content != null) {
            activity.openTask(content.type, content.date);
        }
        // Returns true to mark the click as handled, even when the child is null and nothing
        // opens.
        return true;
    }
}
