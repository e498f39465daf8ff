/*
 * Confirm handler for deleting words. It closes the dialog, gathers the non-null ResultItems from
 * the activity's selection map and deletes them through ScbDao using the filter's detail. Success
 * clears the selection, reloads the words and marks the activity as updated; failure only shows a
 * toast.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

class EditWordDeleteConfirmListener implements View.OnClickListener {
    final EditWordActivity activity;
    private final Dialog dialog;

    EditWordDeleteConfirmListener(EditWordActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Object obj;
        List list = null;
        this.dialog.dismiss();
        // The keys are copied to an array so the map is read from a snapshot. Null values are
        // skipped, so an empty selection leaves the list null.
        for (Object pos : activity.selectedItems.keySet().toArray()) {
            obj = (ResultItem) activity.selectedItems.get((Integer) pos);
            if (obj != null) {
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(obj);
            }
        }
        if (ScbDao.deleteWords(list, activity.filter.detail)) {
            UiHelper.getInstance().showToast(activity, (int) R.string.delete_word_success, 1000);
            activity.selectedItems = null;
            activity.loadWords();
            activity.updated = true;
            return;
        }
        UiHelper.getInstance().showToast(activity, (int) R.string.delete_word_fail, 1000);
    }
}
