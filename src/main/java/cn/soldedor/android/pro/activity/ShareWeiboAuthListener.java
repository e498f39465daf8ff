/*
 * Handles the Weibo SDK authorization result for ShareEditActivity. A valid token together with a
 * non-empty uid is saved to settings and the share is sent. An invalid token, a missing uid, a
 * dialog error or an exception posts message 1, so the handler shows the failure toast.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

/**
 * WeiboAuthListener implementation for ShareEditActivity.
 * Handles OAuth authorization callback from Weibo SDK.
 */
class ShareWeiboAuthListener implements WeiboAuthListener {
    final ShareEditActivity activity;

    ShareWeiboAuthListener(ShareEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling posts no message, so no toast appears.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Bundle values) {
        String accessToken = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        String uid = values.getString("uid");
        Oauth2AccessToken token = new Oauth2AccessToken(accessToken, expiresIn);
        // uid is checked apart from the token, so a session-valid token with no uid still counts
        // as a failure.
        if (!token.isSessionValid() || uid == null || uid.length() <= 0) {
            activity.handler.sendEmptyMessage(1);
            return;
        }
        // The raw strings from the bundle are stored before sendShare is called; expiresIn is kept
        // exactly as received.
        activity.settings.setSinaToken(accessToken);
        activity.settings.setSinaExpiresIn(expiresIn);
        activity.settings.setSinaOpenId(uid);
        activity.sendShare();
    }

    @Override
    public void onError(WeiboDialogError error) {
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        activity.handler.sendEmptyMessage(1);
    }
}
