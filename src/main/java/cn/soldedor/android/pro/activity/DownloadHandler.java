/*
 * Shows the download activity's download dialog when message 0 arrives on the handler's thread;
 * any other message code is ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
    
    final DictionaryDownLoadActivity activity;
    
    DownloadHandler(DictionaryDownLoadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.showDownloadDialog();
                break;
        }
    }
}
