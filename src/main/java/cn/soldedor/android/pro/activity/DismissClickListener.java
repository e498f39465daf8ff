/*
 * Dialog button handler for HomeActivity with an empty onClick, so choosing that button triggers
 * no action of its own.
 */
package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

/**
 * 忽略动作的事件
 */
class DismissClickListener implements DialogInterface.OnClickListener{
    final HomeActivity activity;
    
    /**
     * 构造函数
     */
    DismissClickListener(HomeActivity activity){
       this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which){
    }
}
