/*
 * Dialog list handler that maps the tapped row index to a dictionary id and asks HomeActivity to
 * start that dictionary.
 */
package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

/**
 * 字典列表对话框的点击事件
 */
class HomeDialogItemClickListener implements DialogInterface.OnClickListener{
    
    final HomeActivity activity;
    private final String[] strDicIds; //字典Id数组
    
    
    /**
     * 构造方法
     */
    HomeDialogItemClickListener(HomeActivity activity, String[] strDicIds){
        this.activity = activity;
        this.strDicIds = strDicIds;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which){
        // Negative which values, which dialog buttons send, and indexes past the array are
        // ignored, but the dialog is dismissed in every case.
        if (which >= 0 && which < strDicIds.length)
        {
            String dicId = strDicIds[which];
            activity.startDictionary(dicId);
        }
        dialog.dismiss();
    }
}
