package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.UiHelper;

/**
 * 分享对话框中打开应用市场的点击事件
 */
class ShareDialogClickListener implements View.OnClickListener{
    
    final HomeActivity activity;
    
    private final Dialog dialog;
    
    
    /**
     * 构造函数
     */
    ShareDialogClickListener(HomeActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
       
    }

    @Override
    public void onClick(View v){
        // The dialog is dismissed before the attempt, so it closes even when the store page cannot
        // be opened.
        dialog.dismiss();
        try
        {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            LogUtil.logException("showShareDialog", e);
            UiHelper.getInstance().showToast(activity, R.string.home_score_fail, 1000);
        }
    }
    
}
