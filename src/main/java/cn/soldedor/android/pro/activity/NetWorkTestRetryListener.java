/*
 * Click handler that reruns the network test with startTest(false); the start button calls
 * startTest(true) instead.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class NetWorkTestRetryListener implements View.OnClickListener
{
    final NetWorkTestActivity activity;
    
    NetWorkTestRetryListener(NetWorkTestActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.startTest(false);
    }
}
