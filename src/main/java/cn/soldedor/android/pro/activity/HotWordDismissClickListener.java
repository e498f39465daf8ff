/*
 * Click handler that dismisses HotWordActivity's menuDialog. It reads the field at click time, so
 * it acts on whichever dialog is current.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * 取消按钮
 */
class HotWordDismissClickListener implements View.OnClickListener{
    
    final HotWordActivity activity;
    
    /**
     * 构造方法
     */
    HotWordDismissClickListener(HotWordActivity activity){
       this.activity = activity;
    }
    
    @Override
    public void onClick(View v){
        activity.menuDialog.dismiss();
    }
}
