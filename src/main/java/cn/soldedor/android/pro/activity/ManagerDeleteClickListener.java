/*
 * Handles a delete confirmed in the manager dialog: it closes the dialog, then acts on the item's
 * count. With count 3, it deletes the item's zip file and, only if that succeeds, drops the item
 * from the adapter and calls deleteApk. With count 4, it starts uninstalling the package named by
 * the item's thumb URL. Any other count only closes the dialog.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.PackageUtil;

class ManagerDeleteClickListener implements View.OnClickListener {
    
    final DictionaryCenterManagerActivity activity;
    
    private final Dialog dialog;
    
    private final WordDetail item;
    
    ManagerDeleteClickListener(DictionaryCenterManagerActivity activity, Dialog dialog, WordDetail item) {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String zipfile = DataManager.getResourcePath(item.getSize(), 10);
        if (item.getCount() == 3) {
            boolean deleted = true;
            // A null path counts as deleted, so the list entry is still removed and deleteApk
            // still runs.
            if (zipfile != null) {
                deleted = DataManager.deleteFile(zipfile);
            }
            if (deleted) {
                List items = activity.dictionaryAdapter.getItems();
                items.remove(item);
                activity.dictionaryAdapter.setItems(items);
                activity.deleteApk(item.getSize());
            }
        } else if (item.getCount() == 4) {
            PackageUtil.uninstallPackage(activity, item.getThumbUrl());
        }
    }
}
