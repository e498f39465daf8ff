/*
 * Runnable for GetPwdActivity that sends one message with what 0 to the activity's handler each
 * second while counting down from 60.
 */
package cn.soldedor.android.pro.activity;

import android.os.Message;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.LogUtil;

/**
 * 获取密码页面的倒计时
 */
class CountdownRunnable implements Runnable{
    
    final GetPwdActivity activity;
    
    //当前值
    private int i;
    
    /**
     * 构造方法.
     */
    CountdownRunnable(GetPwdActivity activity){
        this.activity = activity;
        i = 60;
    }
    
    @Override
    public void run(){
        try{
            while (i >= 0){
                Message msg = new Message();
                msg.what = 0;
                // While countingDown stays false, the ticks carry arg1 -1 and texts from 60 down
                // to 1 followed by the countdown string. Once i reaches 0 or countingDown turns
                // true, one message with arg1 1 and the resend text is sent, and i = -1 ends the
                // loop.
                if (i > 0 && !activity.countingDown){
                    msg.arg1 = -1;
                    msg.obj = i + activity.getString(R.string.lda_count_downing);
                    i--;
                }
                else{
                    msg.arg1 = 1;
                    msg.obj = activity.getString(R.string.lda_resend_authcode);
                    i = -1;
                }
                activity.handler.sendMessage(msg);
                // The sleep also follows the last message, so the thread ends about one second
                // after it.
                Thread.sleep(1000);
            }
        }
        catch (Exception e){
            LogUtil.logException("GetPwdActivity", e);
        }
    }
}
