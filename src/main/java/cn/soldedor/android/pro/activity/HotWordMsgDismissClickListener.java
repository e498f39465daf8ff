/*
 * Click handler that dismisses HotWordMsgActivity's shareDialog. It reads the field at click time,
 * so the current dialog is the one closed.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * 取消按钮
 */
class HotWordMsgDismissClickListener implements View.OnClickListener{
    
    final HotWordMsgActivity activity;
    
    /**
     * 构造方法
     */
    HotWordMsgDismissClickListener(HotWordMsgActivity activity){
       this.activity = activity;
    }
    
    @Override
    public void onClick(View v){
        activity.shareDialog.dismiss();
    }
}
