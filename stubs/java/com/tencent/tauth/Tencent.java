// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): no network and no QQ app; a login completes with
// an identity made from the app id and a counter, the user info gives a nickname made from the openid, a share reports sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class Tencent {
    private static final Map<String, Tencent> instances = new HashMap<String, Tencent>();
    private static int logins;

    private final String appId;
    private String accessToken;
    private long expiresAt;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            instances.put(appId, tencent);
        }
        return tencent;
    }

    /** Answers with access_token, expires_in (seconds) and openid, as the QQ login page does. */
    public int login(Activity activity, String scope, IUiListener listener) {
        int login;
        synchronized (Tencent.class) {
            login = ++logins;
        }
        String openId = String.format("%08X%08X", appId.hashCode(), login);
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("access_token", "QQTOKEN" + openId);
        values.put("expires_in", "7776000");
        values.put("openid", openId);
        complete(listener, new JSONObject(values));
        return 0;
    }

    /** Answers with ret 0 and a nickname made from the openid of the session. */
    public void getUserInfo(IUiListener listener) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("ret", 0);
        values.put("nickname", "QQ" + openId);
        complete(listener, new JSONObject(values));
    }

    public void setAccessToken(String accessToken, String expiresAt) {
        this.accessToken = accessToken;
        this.expiresAt = Long.parseLong(expiresAt);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0 && expiresAt > System.currentTimeMillis();
    }

    public void logout(Context context) {
        accessToken = null;
        expiresAt = 0;
        openId = null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, new JSONObject(Map.of("ret", 0)));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, new JSONObject(Map.of("ret", 0)));
    }

    private static void complete(final IUiListener listener, final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
