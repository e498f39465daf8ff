/*
 * Handles Tencent SDK callbacks for one of two requests chosen at construction: login (1) or
 * nickname lookup (2). A login response's token, expiry and open ID are set on the activity's
 * Tencent instance. If the session is valid, they are also saved to preferences before remote data
 * is loaded. A nickname response creates the account with the open ID already held by that
 * instance, so login must complete first. Failures post message 6 for login and 7 for the nickname
 * request; cancellation posts nothing.
 */
package cn.soldedor.android.pro.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;

/**
 * QQ登录监听器
 */
class QqLoginListener implements IUiListener {

    final LoginActivity activity;

    // 请求类型：1 登录，2 获取昵称
    private int requestType;

    public QqLoginListener(LoginActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onCancel() {
        // 不需要处理取消情况
    }

    @Override
    public void onComplete(Object response) {
        if (requestType == 1) {
            LogUtil.logError("========", "REQUEST_LOGIN");
            try {
                JSONObject jsonObj = (JSONObject) response;
                // Missing keys leave empty strings. A missing expires_in makes Long.parseLong
                // throw, and the catch below reports that as login failure 6.
                String accessToken = "",
                        expires = "",
                        openId = "";
                if (jsonObj.has("access_token")) {
                    accessToken = jsonObj.getString("access_token");
                }
                if (jsonObj.has("expires_in")) {
                    expires = jsonObj.getString("expires_in");
                }
                if (jsonObj.has("openid")) {
                    openId = jsonObj.getString("openid");
                }
                // expires_in is given in seconds and becomes an absolute time in milliseconds. For
                // example, 7776000 at a current time of 1,000,000 ms gives 1,000,000 +
                // 7,776,000,000 = 7,777,000,000.
                long expiresIn = System.currentTimeMillis()
                        + Long.parseLong(expires) * 1000;
                activity.tencent.setAccessToken(accessToken,
                        expiresIn + "");
                activity.tencent.setOpenId(openId);
                // A session that passes the check is not enough; the open ID must also be
                // non-empty before anything is saved.
                if (activity.tencent.isSessionValid() && openId != null
                        && openId.length() > 0) {
                    PreferenceStore store = PreferenceStore.getInstance();
                    store.setQqToken(accessToken);
                    store.setQqExpiresIn(expiresIn + "");
                    store.setQqOpenId(openId);
                    activity.loadRemoteData(openId);
                } else {
                    activity.handler.sendEmptyMessage(6);
                }
            } catch (Exception e) {
                activity.handler.sendEmptyMessage(6);
            }
        } else if (requestType == 2) {
            LogUtil.logError("========", "REQUEST_NICKNAME");
            LogUtil.logError("========", "arg0: " + response);
            try {
                JSONObject jsonObj = (JSONObject) response;
                // getInt throws if ret is absent, and the catch handles that the same way as a
                // non-zero ret.
                int ret = jsonObj.getInt("ret");
                String userName = "";
                if (jsonObj.has("nickname")) {
                    userName = jsonObj.getString("nickname");
                }
                // The account is created only when ret is 0 and the nickname is non-empty; any
                // other case posts message 7.
                if (ret == 0 && userName != null && userName.length() > 0) {
                    activity.createAccount(activity.loginType,
                            activity.tencent.getOpenId(), userName);
                } else {
                    activity.handler.sendEmptyMessage(7);
                }
            } catch (Exception e) {
                LogUtil.logException("获取QQ信息", e);
                activity.handler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void onError(UiError error) {
        if (requestType == 1) {
            activity.handler.sendEmptyMessage(6);
        } else if (requestType == 2) {
            activity.handler.sendEmptyMessage(7);
        }
    }
}
