/*
 * Handler for ImportOfflinePackageActivity that receives ImportPackageRunnable's outcome: 1 means
 * the copy succeeded and 2 means it failed. Both cases hide the loading view and show a toast with
 * duration 1000.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.UiHelper;

/**
 * 导入离线包的消息处理
 */
class ImportPackageHandler extends Handler{
    
    final ImportOfflinePackageActivity activity;
    
    /**
     * 构造方法
     */
    ImportPackageHandler(ImportOfflinePackageActivity activity){
       this.activity = activity; 
    }
    
    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
        case 1:
            activity.hideLoading();
            UiHelper.getInstance().showToast(activity,
                    R.string.ios_add_success, 1000);
            
            // The bundle holds the name and path that ImportPackageRunnable stored under the same
            // keys.
            Bundle bundle = msg.getData();
            Intent intentData = new Intent();
            intentData.putExtra("import_offline_package_name",
                    bundle.getString("import_offline_package_name"));
            intentData.putExtra("import_offline_package_path",
                    bundle.getString("import_offline_package_path"));
            // Result code -1 equals Activity.RESULT_OK. The caller reads the package name and path
            // from the intent extras before this activity finishes.
            activity.setResult(-1, intentData);
            activity.finish();
            break;
        case 2:
            activity.hideLoading();
            UiHelper.getInstance().showToast(activity,
                    R.string.ios_add_fail, 1000);
            break;
        default:
            break;
        }
    }
}
