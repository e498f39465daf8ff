package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Group click listener for TaskManageActivity expandable list.
 * Always returns true (consume click, no expand/collapse toggle).
 */
class TaskGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TaskManageActivity activity;

    TaskGroupClickListener(TaskManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPos, long id) {
        // Returning true consumes the click, so ExpandableListView never expands or collapses a
        // group on tap.
        return true;
    }
}
