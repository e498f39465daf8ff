/*
 * Click handler that dismisses the dialog it was built with; it changes no download or package
 * state.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class OffLineCikuCancelListener implements View.OnClickListener 
{
    final OffLineCikuDownLoadActivity activity;
    private final Dialog dialog;
    
    OffLineCikuCancelListener(OffLineCikuDownLoadActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
