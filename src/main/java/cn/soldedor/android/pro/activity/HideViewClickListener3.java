/*
 * Hides the clicked view itself with GONE, which also removes it from the layout; the activity
 * reference is not used.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class HideViewClickListener3 implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    HideViewClickListener3(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
    }
}
