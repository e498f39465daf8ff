/*
 * Request listener for a user-info call made through the social SDK during login. A reply with a
 * non-empty name starts LoginActivity's login task with the current uid as a string and that name.
 * An empty name, a fault or an SDK error instead posts message 7 and logs out of the SDK session.
 */
package cn.soldedor.android.pro.activity;

import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.common.ResponseBean;
import com.renren.api.connect.android.exception.RenrenError;
import com.renren.api.connect.android.users.UserInfo;
import com.renren.api.connect.android.users.UsersGetInfoResponseBean;

import java.util.List;

/**
 * 人人网用户信息的请求监听器
 */
class LoginRenrenListener extends AbstractRequestListener{
    
    final LoginActivity activity;

    /**
     * 构造方法
     */
    LoginRenrenListener(LoginActivity activity){
      this.activity = activity;
    }
    
    /**
     * 取得用户名后登录, 失败时退出人人网
     */
    public void handleUserInfo(UsersGetInfoResponseBean bean){
        List<UserInfo> list = bean.getUsersInfo();
        // Only the first user in the list is read, and an empty list throws here.
        UserInfo info = list.get(0);
        final String name = info.getName();
        if (name != null && name.length() > 0)
        {
 
            activity.startTask(activity.loginType, activity.renren.getCurrentUid() +"",name);
        }
        else
        {
            activity.handler.sendEmptyMessage(7);
            activity.renren.logout(activity);
        }
    }
    
    @Override
    public void onComplete(ResponseBean responseBean){
        // A response that is not a UsersGetInfoResponseBean throws ClassCastException on this
        // cast.
        handleUserInfo((UsersGetInfoResponseBean) responseBean);
    }

    @Override
    public void onFault(Throwable fault){
        activity.handler.sendEmptyMessage(7);
        activity.renren.logout(activity);
    }


    @Override
    public void onRenrenError(RenrenError renrenError){
        activity.handler.sendEmptyMessage(7);
        activity.renren.logout(activity);
    }
}
