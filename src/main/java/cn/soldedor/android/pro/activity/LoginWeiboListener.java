/*
 * Listener for a social SDK request that reads screen_name from the JSON reply and, if that name
 * is non-empty, starts LoginActivity's login task with the open id stored in PreferenceStore.
 * Every failure path posts message 7. Parse errors and SDK errors also clear the session, while
 * I/O errors do not.
 */
package cn.soldedor.android.pro.activity;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONObject;

import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;

/**
 * 新浪微博的请求监听器
 */
class LoginWeiboListener implements RequestListener{
    
    final LoginActivity activity;
    
    /**
     * 构造方法
     */
    LoginWeiboListener(LoginActivity activity){
       this.activity = activity;
    }
    
    @Override
    public void onComplete(String response){
        try
        {
            final JSONObject json = new JSONObject(response);
            // get throws when screen_name is missing, and a non-String value throws on the cast;
            // both cases go to the catch below.
            final String name = (String) json.get("screen_name");
            if (name != null && name.length() > 0)
            {
                activity.startTask(activity.loginType, PreferenceStore
                        .getInstance().getSinaOpenId(), name);
            }
            else
            {
                activity.handler.sendEmptyMessage(7);
            }
        }
        catch (Exception e)
        {
            activity.clearSession();
            LogUtil.logException("获取新浪信息", e);
            activity.handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onError(WeiboException e){
        activity.clearSession();
        activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onIOException(IOException e){
        activity.handler.sendEmptyMessage(7);
    }
    
    
    
}
