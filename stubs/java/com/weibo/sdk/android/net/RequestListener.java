// Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.net): the callback of an API request.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;
import java.io.IOException;

public interface RequestListener {
    void onComplete(String response);

    void onIOException(IOException exception);

    void onError(WeiboException exception);
}
