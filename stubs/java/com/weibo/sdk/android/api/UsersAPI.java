// Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api): a user's profile with a screen_name made from the uid.
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class UsersAPI {
    public UsersAPI(Oauth2AccessToken accessToken) {
    }

    public void show(long uid, final RequestListener listener) {
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("id", uid);
        user.put("screen_name", "微博用户" + uid);
        final String response = new JSONObject(user).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
