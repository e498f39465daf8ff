/*
 * Confirm handler for moving the selected words. It closes the dialog, gathers the non-null
 * ResultItems from the activity's selection map, and passes them to ScbDao.moveWords with the
 * current filter and the target the adapter has selected. A result of 1 counts as success: it
 * clears the selection, reloads the words and marks the activity as updated. Any other result
 * shows a failure toast.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.model.WordListAdapter;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

class EditWordMoveConfirmListener implements View.OnClickListener {
    private final WordListAdapter adapter;
    final EditWordActivity activity;
    private final Dialog dialog;

    EditWordMoveConfirmListener(EditWordActivity activity, Dialog dialog, WordListAdapter adapter) {
        this.activity = activity;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object obj;
        List list = null;
        this.dialog.dismiss();
        // Iterating over a copy of the keys keeps the read stable, and null entries are skipped.
        for (Object pos : activity.selectedItems.keySet().toArray()) {
            obj = (ResultItem) activity.selectedItems.get((Integer) pos);
            if (obj != null) {
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(obj);
            }
        }
        // The target is the row the picker adapter has selected at click time, and obj is reused
        // to hold it.
        obj = this.adapter.getSelectedItem();
        if (ScbDao.moveWords(list, activity.filter, (ListItem) obj) == 1) {
            UiHelper.getInstance().showToast(activity, (int) R.string.move_word_success, 1000);
            activity.selectedItems = null;
            activity.loadWords();
            activity.updated = true;
            return;
        }
        UiHelper.getInstance().showToast(activity, (int) R.string.move_word_fail, 1000);
    }
}
