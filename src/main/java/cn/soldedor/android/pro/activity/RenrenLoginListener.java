/*
 * Turns Renren authorization callbacks into either a remote data load for the current user ID or
 * failure message 6 on the activity's handler.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;

import com.renren.api.connect.android.exception.RenrenAuthError;
import com.renren.api.connect.android.view.RenrenAuthListener;

/**
 * 人人登录监听器
 */
class RenrenLoginListener implements RenrenAuthListener {

    final LoginActivity activity;

    RenrenLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * A cancelled authorization posts failure 6, while a cancelled login below posts nothing.
     */
    @Override
    public void onCancelAuth(Bundle values) {
        // 授权被取消
        activity.handler.sendEmptyMessage(6);
    }

    @Override
    public void onCancelLogin() {
        // 登录被取消
    }

    @Override
    public void onComplete(Bundle values) {
        // 授权有效则获取用户ID
        if (activity.renren.isAccessTokenValid()
                && activity.renren.isSessionKeyValid()) {
            // The numeric user ID is passed to the loader as a decimal string.
            long uid = activity.renren.getCurrentUid();
            activity.loadRemoteData(uid + "");
        } else {
            activity.handler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onRenrenAuthError(RenrenAuthError renrenAuthError) {
        activity.handler.sendEmptyMessage(6);
    }
}
