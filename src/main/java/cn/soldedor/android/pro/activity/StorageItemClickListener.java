/*
 * Records the tapped row's position as the activity's storageType, which
 * StorageConfirmClickListener later passes to the confirm dialog.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.adapter.StorageManageAdapter;

/**
 * Item click listener for storage manage list.
 * Updates selected storage type.
 */
class StorageItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsStorageManageActivity activity;
    private final StorageManageAdapter adapter;

    StorageItemClickListener(SettingsStorageManageActivity activity, StorageManageAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.storageType = position;
        // Redraws the rows so that any row drawn from storageType shows the new choice.
        adapter.notifyDataSetChanged();
    }
}
