/*
 * Opens the Tencent SDK's QQ or Qzone share screen with a title, summary, link and image. Each
 * call creates the SDK instance from APP_ID and the application context, fills a Bundle with the
 * SDK's parameter keys, and passes a QqShareListener that logs the outcome. A call without an
 * activity, a title or a target URL returns without doing anything.
 */
package cn.soldedor.android.pro.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShareTool {
	private static final String APP_ID = "YOUR_QQ_APP_ID";

	public static void shareToQzone(Activity activity, String title, String summary, String targetUrl, String imageUrl) {
		if (activity == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl)) {
			return;
		}
		
		Tencent tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
		
		if (tencent != null) {
            // The Qzone path expects images as a string list, so the single URL is wrapped; a null
            // imageUrl is still added as one null entry.
            ArrayList<String> list = new ArrayList<String>();
            list.add(imageUrl);

            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            params.putStringArrayList("imageUrl", list);
            
            // 4: QQ空间分享
            tencent.shareToQzone(activity, params, new QqShareListener(4));
		}
	}
	
	public static void shareToQQ(Activity activity, String title, String summary, String targetUrl, String imageUrl, String appName) {
		if (activity == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl)) {
			return;
		}
		
		Tencent tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
		
		if (tencent != null) {
			Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            // Unlike the Qzone path, the image URL is passed here as a plain string.
            params.putString("imageUrl", imageUrl);
            params.putString("appName", appName);
            params.putInt("cflag", 2);
            
            // 3: QQ好友分享
            tencent.shareToQQ(activity, params, new QqShareListener(3));
		}
	}
}
