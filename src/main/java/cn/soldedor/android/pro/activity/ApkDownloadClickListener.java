/*
 * Dialog button handler for HomeActivity that, whichever button is pressed, hands a fixed apk
 * download address to IntentUtil.openUrl with the activity as context.
 */
package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

import cn.soldedor.android.pro.util.IntentUtil;

/**
 * 点击下载动作
 */
class ApkDownloadClickListener implements DialogInterface.OnClickListener{
    
    final HomeActivity activity;

    
    /**
     * 构造方法
     */
    ApkDownloadClickListener(HomeActivity activity){
       this.activity = activity;
       
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        IntentUtil.openUrl("http://download.example/phone/files/Voice_Search.apk", activity);
    }
    
}
