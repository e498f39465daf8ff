// Stand-in for the Renren Connect SDK (com.renren.api.connect.android): no network and no login page; authorize
// completes with a token, session key and uid made from the app id and a counter, and getUsersInfo gives a name
// made from the uid.
package com.renren.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.users.UserInfo;
import com.renren.api.connect.android.users.UsersGetInfoResponseBean;
import com.renren.api.connect.android.view.RenrenAuthListener;
import java.util.Collections;

public class Renren {
    private static int authorizations;

    private final String appId;
    private String accessToken;
    private String sessionKey;
    private long uid;

    public Renren(String apiKey, String secret, String appId, Context context) {
        this.appId = appId;
    }

    public void authorize(Activity activity, String[] permissions, final RenrenAuthListener listener) {
        synchronized (Renren.class) {
            uid = (appId.hashCode() & 0x7fffffffL) * 100 + ++authorizations;
        }
        accessToken = "RRTOKEN" + uid;
        sessionKey = "RRSESSION" + uid;
        final Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("session_key", sessionKey);
        post(new Runnable() {
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** Answers with the profile of the signed-in user. */
    public void getUsersInfo(final AbstractRequestListener listener) {
        final UsersGetInfoResponseBean bean = new UsersGetInfoResponseBean(
                Collections.singletonList(new UserInfo("人人用户" + uid)));
        post(new Runnable() {
            public void run() {
                listener.onComplete(bean);
            }
        });
    }

    public boolean isAccessTokenValid() {
        return accessToken != null;
    }

    public boolean isSessionKeyValid() {
        return sessionKey != null;
    }

    public long getCurrentUid() {
        return uid;
    }

    public void logout(Context context) {
        accessToken = null;
        sessionKey = null;
        uid = 0;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
