/*
 * Click handler that begins the network test with startTest(true); the retry button passes false
 * instead.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

class NetWorkTestStartListener implements View.OnClickListener
{
    final NetWorkTestActivity activity;
    
    NetWorkTestStartListener(NetWorkTestActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.startTest(true);
    }
}
