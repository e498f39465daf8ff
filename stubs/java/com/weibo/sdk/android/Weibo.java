// Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): no network and no authorisation page; authorize
// completes with a token and uid made from the app key and a counter.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Weibo {
    private static Weibo instance;
    private static int authorizations;

    private final String appKey;

    private Weibo(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new Weibo(appKey);
        }
        return instance;
    }

    /** Answers with access_token, expires_in (seconds) and uid, as the authorisation page does. */
    public void authorize(Context context, final WeiboAuthListener listener) {
        int authorization;
        synchronized (Weibo.class) {
            authorization = ++authorizations;
        }
        String uid = String.valueOf((appKey.hashCode() & 0x7fffffffL) * 100 + authorization);
        final Bundle values = new Bundle();
        values.putString("access_token", "WBTOKEN" + uid);
        values.putString("expires_in", "86400");
        values.putString("uid", uid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(values);
            }
        });
    }
}
