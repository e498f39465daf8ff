/*
 * Click handler that dismisses the dialog it was built with and leaves every package item
 * untouched.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class OffLineCikuDialogCancelListener implements View.OnClickListener
{
    final OffLineCikuDownLoadActivity activity;
    private final Dialog dialog;
    
    OffLineCikuDialogCancelListener(OffLineCikuDownLoadActivity activity, Dialog dialog)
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
