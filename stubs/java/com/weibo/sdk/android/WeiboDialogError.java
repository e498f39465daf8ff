// Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): an error of the authorisation page.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
    public WeiboDialogError(String message) {
        super(message);
    }
}
