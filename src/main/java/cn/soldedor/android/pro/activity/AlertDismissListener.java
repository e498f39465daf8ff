/*
 * Closes the activity's detail dialog on click and clears the activity's reference to it, so later
 * code sees null.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class AlertDismissListener implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    AlertDismissListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.dctDetailDialog.dismiss();
        activity.dctDetailDialog = null;
    }
}
