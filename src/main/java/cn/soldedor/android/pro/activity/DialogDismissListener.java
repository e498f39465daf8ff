/*
 * Dismisses the dialog it was built with on any click; the activity reference is kept but not used
 * by the click.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    private final Dialog dialog;
    
    DialogDismissListener(DictionaryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
