/*
 * Click handler for a dialog's confirm button. It closes the dialog, takes the item the word-list
 * adapter currently marks as selected, and passes that item with the stored word detail to the
 * activity's saveWord.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.model.WordListAdapter;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;

class BaseDialogActionListener implements View.OnClickListener {
    private final WordListAdapter adapter;
    final BaseActivity activity;
    private final Dialog dialog;
    private final WordDetailInfo dictionary;

    BaseDialogActionListener(BaseActivity activity, Dialog dialog, WordListAdapter adapter, WordDetailInfo dictionary) {
        this.activity = activity;
        this.dialog = dialog;
        this.adapter = adapter;
        this.dictionary = dictionary;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // The selection is read at click time, so it reflects the last row the user picked in the
        // adapter.
        ListItem item = this.adapter.getSelectedItem();
        activity.saveWord(item, this.dictionary);
    }
}
