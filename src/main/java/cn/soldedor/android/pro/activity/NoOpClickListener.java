/*
 * Accepts a dialog button click and does nothing; the activity reference is not used.
 */
package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    
    final DictionaryActivity activity;
    
    NoOpClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
