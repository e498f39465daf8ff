/*
 * Reads the token, expiry and user ID from the authorization bundle and keeps the token on the
 * activity. If the session is valid and the ID is non-empty, all three are saved to preferences
 * and remote data is loaded. An invalid session, a dialog error or an SDK exception each post
 * message 6; cancellation posts nothing.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import cn.soldedor.android.pro.settings.PreferenceStore;

/**
 * 新浪微博登录监听器
 */
class WeiboLoginListener implements WeiboAuthListener {

    final LoginActivity activity;

    WeiboLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // 不需要处理取消情况
    }

    @Override
    public void onComplete(Bundle values) {
        String accessToken = values.getString("access_token");
        String expires = values.getString("expires_in");
        String openId = values.getString("uid");
        // The token is kept on the activity even when the check below fails.
        activity.weiboToken = new Oauth2AccessToken(accessToken, expires);
        if (activity.weiboToken.isSessionValid() && openId != null
                && openId.length() > 0) {
            PreferenceStore store = PreferenceStore.getInstance();
            store.setSinaToken(accessToken);
            // expires_in is stored exactly as received, whereas the QQ listener converts it to an
            // absolute time first.
            store.setSinaExpiresIn(expires);
            store.setSinaOpenId(openId);
            activity.loadRemoteData(openId);
        } else {
            activity.handler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onError(WeiboDialogError e) {
        activity.handler.sendEmptyMessage(6);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        activity.handler.sendEmptyMessage(6);
    }
}
