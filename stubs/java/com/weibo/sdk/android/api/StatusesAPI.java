// Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api): a post is not sent anywhere and reports sent,
// answering with the posted status.
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class StatusesAPI {
    private static long statuses;

    public StatusesAPI(Oauth2AccessToken accessToken) {
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        send(content, listener);
    }

    /**
     * The image file, latitude and longitude are ignored here, while the real API uploads the
     * picture along with the status.
     */
    public void upload(String content, String file, String lat, String lon, RequestListener listener) {
        send(content, listener);
    }

    private static void send(String content, final RequestListener listener) {
        Map<String, Object> status = new HashMap<String, Object>();
        synchronized (StatusesAPI.class) {
            status.put("id", ++statuses);
        }
        status.put("text", content);
        final String response = new JSONObject(status).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
