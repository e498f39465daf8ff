/*
 * Makes a tap on a word row toggle the row's checkbox by clicking it through the CheckItemHolder
 * kept in the row's tag, so tapping the row and tapping the checkbox do the same thing.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.model.CheckItemHolder;

class WordItemClickListener implements AdapterView.OnItemClickListener {
    final EditWordActivity activity;

    WordItemClickListener(EditWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ((CheckItemHolder) v.getTag()).checkBox.performClick();
    }
}
