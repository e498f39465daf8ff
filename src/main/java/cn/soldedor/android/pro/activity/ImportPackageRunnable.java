/*
 * Work item for ImportOfflinePackageActivity that copies a package file and reports the result to
 * the activity's handler. On success it stops the package's download task, deletes its download
 * record, deletes the file at the second path for that package, and sends what 1 with the name and
 * path. On failure it sends what 2 and changes nothing else.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Message;

import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.download.DownloadTaskManager;
import cn.soldedor.android.pro.util.DataManager;

/**
 * 导入离线包的线程
 */
class ImportPackageRunnable implements Runnable{
    
    final ImportOfflinePackageActivity activity;
    
    private final String packageName;
    
    private final String fileName;
    
    private final String md5;
    
    /**
     * 构造方法
     */
    ImportPackageRunnable(ImportOfflinePackageActivity activity,String packageName, String fileName, String md5){
        this.activity = activity;
        this.packageName = packageName;
        this.fileName = fileName;
        this.md5 = md5;
    }
    
    @Override
    public void run(){
        Message msg = new Message();
        String filePath = DataManager.getFilePath(packageName, fileName,
                false);
        // md5 is passed as copyFile's first argument and filePath as its second. All the cleanup
        // below runs only when this returns true.
        boolean bSuc = DataManager.copyFile(md5, filePath);
        if (bSuc)
        {
            // The task is stopped before its download record and file are removed.
            DownloadTaskManager.getInstance().stopTask(packageName,
                    0, false);
            // 从下载中心删除
            DownloadDao.deletePackage(packageName,
                    0);
            // This path is built with true, where filePath above used false, for the same package
            // and file name.
            DataManager.deleteFile(DataManager.getFilePath(
                    packageName, fileName, true));
            
            Bundle bundle = new Bundle();
            bundle.putString("import_offline_package_name", packageName);
            bundle.putString("import_offline_package_path", filePath);
            msg.what = 1;
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        }
        else
        {
            msg.what = 2;
            activity.handler.sendMessage(msg);
        }
    }
    
}
