/*
 * View click handler that dismisses the Dialog passed to its constructor, for dialogs shown by
 * HomeActivity.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 */
class DialogDismissClickListener implements View.OnClickListener{

    final HomeActivity activity;
    
    private final Dialog dialog;
    
    
    /**
     * 构造方法
     */
    DialogDismissClickListener(HomeActivity activity, Dialog dialog){
       this.activity = activity;
       this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v){
        dialog.dismiss();
    }
    
}
