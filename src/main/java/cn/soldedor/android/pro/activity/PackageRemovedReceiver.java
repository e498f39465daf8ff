/*
 * Keeps the manager activity's downloaded list in step with uninstalls. On a package-removed
 * broadcast, it strips the scheme from the intent's data string and finds the first list item
 * whose thumb URL equals the package name. If that item has a zip path, it deletes the file and
 * calls deleteApk. It then removes the item from the adapter. Other actions and empty data strings
 * are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

class PackageRemovedReceiver extends BroadcastReceiver {
    
    final DictionaryCenterManagerActivity activity;
    
    PackageRemovedReceiver(DictionaryCenterManagerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 判断如果不是空，分别处理应用程序卸载
        if (!StringUtil.isEmpty(action) && action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String uri = intent.getDataString();
            LogUtil.logError("DictionaryCenterManagerActivity", "卸载了程序: " + uri);
            if (!StringUtil.isEmpty(uri)) {
                // For example, "package:com.example.app" becomes "com.example.app"; a string with
                // no colon, or with the colon at index 0, is used unchanged.
                int index = uri.indexOf(":");
                if (index > 0) {
                    uri = uri.substring(index + 1);
                }
                List items = activity.dictionaryAdapter.getItems();
                if (!StringUtil.isListEmpty(items)) {
                    for (int i = 0; i < items.size(); i++) {
                        WordDetail detail = (WordDetail) items.get(i);
                        if (uri.equals(detail.getThumbUrl())) {
                            LogUtil.logError("DictionaryCenterManagerActivity", "所卸载卸载程序在已下载列表中: " + uri);
                            String zipfile = DataManager.getResourcePath(detail.getSize(), 10);
                            if (zipfile != null) {
                                LogUtil.logError("DictionaryCenterManagerActivity", "所卸载卸载程序的安装包存在: " + uri);
                                DataManager.deleteFile(zipfile);
                                activity.deleteApk(detail.getSize());
                            }
                            // The item is removed even when no zip path exists. The loop breaks
                            // right after the removal, so it never keeps walking the shortened
                            // list, and any later duplicate entries are left in place.
                            items.remove(detail);
                            activity.dictionaryAdapter.setItems(items);
                            break;
                        }
                    }
                }
            }
        }
    }
}
