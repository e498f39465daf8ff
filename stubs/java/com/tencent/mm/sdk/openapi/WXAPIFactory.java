// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): WeChat counts as installed and every request as sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return true;
            }

            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean isWXAppSupportAPI() {
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                return true;
            }
        };
    }
}
