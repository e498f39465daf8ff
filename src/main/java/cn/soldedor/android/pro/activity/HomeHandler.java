/*
 * Main-thread handler for HomeActivity that dispatches on msg.what: 0 requests home data again, 1
 * shows the confirm dialog, 2 refreshes pictures and 3 forwards an app-state result. Cases 2 and 3
 * do nothing while the activity has no JS interface.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 首页消息
 */
class HomeHandler extends Handler{
    
    final HomeActivity activity;
    
    /**
     * 构造方法
     */
    HomeHandler(HomeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg){
        int what = msg.what;
        switch (what){
        case 0:
            activity.requestHomeData(true);
            break;
        case 1:
            activity.showConfirmDialog();
            break;
        case 2:
            if (activity.jsInterface != null)
            {
                activity.jsInterface.refreshPic();
            }
            break;
        case 3:
            // Code 3 is what AppStateLoader posts; its bundle holds the callback name and the JSON
            // state array as a string.
            Bundle bundle = msg.getData();
            String callBack = bundle.getString("call_back");
            String retData = bundle.getString("ret_data");
            if (activity.jsInterface != null)
            {
                activity.jsInterface.updateOtherAppState(callBack, retData);
            }
            break;
        default:
            break;
        }
    }
}
