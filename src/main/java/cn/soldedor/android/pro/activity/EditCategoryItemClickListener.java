/*
 * Makes a tap anywhere on a category row act like a tap on its checkbox, using the CheckHolder
 * stored in the row's tag.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.model.CheckHolder;

class EditCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final EditCatergloryActivity activity;

    EditCategoryItemClickListener(EditCatergloryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ((CheckHolder) v.getTag()).checkBox.performClick();
    }
}
