/*
 * Handler for LoginActivity messages: 6 shows an auth-code-sent toast, and 7 hides the loading
 * view and shows a login-failed toast. Code 7 is the message both login listeners send on each of
 * their failure paths.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.UiHelper;

/**
 * 登陆消息
 */
class LoginHandler extends Handler{
    
    final LoginActivity activity;
    
    /**
     * 构造方法
     */
    LoginHandler(LoginActivity activity){
         this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
        case 6:
            UiHelper.getInstance().showToast(activity,
                    R.string.lda_get_authcode_success, 1000);
            break;
        case 7:
            activity.hideLoading();
            UiHelper.getInstance().showToast(activity,
                    R.string.lda_login_failed, 1000);
            break;
        default:
            break;
        }
    }
}
