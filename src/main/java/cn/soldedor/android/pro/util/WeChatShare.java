/*
 * Shares a web page link to WeChat, either to a chat session or to the timeline, with an optional
 * thumbnail decoded from a local image file. shareWebpage fills in a default title and
 * description, then replaces and registers the static API handle on every call. It checks that
 * WeChat is installed and supports the API, then builds and sends the request. bitmapToThumb turns
 * the decoded bitmap into PNG bytes.
 */
package cn.soldedor.android.pro.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.soldedor.android.pro.R;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WeChatShare {

	private static String buildTransaction(final String type) {
        // A transaction id is the type followed by the current milliseconds, or only the
        // milliseconds when type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	private static IWXAPI api;
	
	private static void registerApi(Activity context) {
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public static boolean shareWebpage(Activity context, boolean fc, String url, String title, String desc, String image) {
		boolean result;
		int sampleSize;
		WXWebpageObject webpage;
		WXMediaMessage msg;
		File thumb;
		BitmapFactory.Options options;
		Bitmap bmp;
		SendMessageToWX.Req req;
		int compressSize;
		
		result = false;
		if (StringUtil.isEmpty(title)) {
			title = context.getString(R.string.article_title);
		}
		if (StringUtil.isEmpty(desc)) {
			desc = context.getString(R.string.article_desc);
		}
		
		registerApi(context);
		
		// When WeChat is missing or does not support the API, a toast is shown and false is
		// returned without sending.
		if (!api.isWXAppInstalled()) {
			UiHelper.getInstance().showToast(context, R.string.wechat_no_install, 1000);
		} else if (!api.isWXAppSupportAPI()) {
			UiHelper.getInstance().showToast(context, R.string.wechat_no_support, 1000);
		} else {
			webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = desc;
			sampleSize = 4;
			if (DataManager.fileExists(image)) {
				thumb = new File(image);
				// The sample size starts at 4 and grows with file size in 30 KB units: a 300 KB
				// file gives 10, so sampleSize 20, while a 60 KB file stays at 4.
				compressSize = (int) (thumb.length() / (30 * 1024));
				if (compressSize >= 4) {
					sampleSize = compressSize * 2;
				}

				options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				bmp = BitmapFactory.decodeFile(image, options);
				if (bmp != null) {
					msg.thumbData = bitmapToThumb(bmp, true);
				}
			}

			req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = fc ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			result = api.sendReq(req);
			
		}
		
		return result;
	}
	
	public static byte[] bitmapToThumb(Bitmap src, boolean recycle) {
		ByteArrayOutputStream baos;
	    byte[] buffer;
		
	    baos = new ByteArrayOutputStream();
	    
	    // compress runs before recycle so the bytes are already written; when recycle is true the
	    // caller must not use src afterwards.
	    src.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    
	    if (recycle) {
	        src.recycle();
	    }

	    buffer = baos.toByteArray();
	    try {
	        baos.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    return buffer;
	}
}
