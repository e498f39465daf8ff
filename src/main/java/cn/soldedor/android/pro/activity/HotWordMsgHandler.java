/*
 * Handler for HotWordMsgActivity: message 7 passes the whole message to showImageDialog, and
 * message 8 starts the magnifier on detailParentView if that view exists. Other codes are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 热词消息页面的消息处理
 */
class HotWordMsgHandler extends Handler{
    
    final HotWordMsgActivity activity;
    
    /**
     * 构造方法
     */
    HotWordMsgHandler(HotWordMsgActivity activity){
       this.activity = activity;
    }
        
    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
        case 7:
            activity.showImageDialog(msg);
            break;
        case 8:
            if (activity.detailParentView != null)
            {
                activity.detailParentView.startMagnifier();
            }
            break;
        default:
            break;
        }
    }
}
