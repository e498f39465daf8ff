/*
 * Closes the dialog given at construction on any click and leaves the manager activity untouched;
 * the activity field is kept but not read here.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class ManagerDialogDismissListener implements View.OnClickListener {
    
    final DictionaryCenterManagerActivity activity;
    
    private final Dialog dialog;
    
    ManagerDialogDismissListener(DictionaryCenterManagerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
