/*
 * Click handler that finishes MoreDigitalDictionaryActivity, closing the screen and returning to
 * the activity beneath it.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class MoreDigitalDictionaryCloseListener implements View.OnClickListener
{
    final MoreDigitalDictionaryActivity activity;
    
    MoreDigitalDictionaryCloseListener(MoreDigitalDictionaryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
