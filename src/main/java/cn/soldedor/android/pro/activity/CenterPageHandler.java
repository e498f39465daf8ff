/*
 * Runs on the thread that created it. For message 0 only, it applies the page index that the
 * auto-scroll runnable stored in pendingCount; other codes are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

class CenterPageHandler extends Handler {
    
    final DictionaryCenterActivity activity;
    
    CenterPageHandler(DictionaryCenterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                activity.adPager.setCurrentItem(activity.pendingCount);// 切换当前显示的图片
                break;
            }
        }
    };
}
