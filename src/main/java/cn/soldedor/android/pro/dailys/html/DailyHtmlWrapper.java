package cn.soldedor.android.pro.dailys.html;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

public class DailyHtmlWrapper {
	/**
	 * DownloadWebImgTask holds this around each download, so tasks running at once download one
	 * file at a time.
	 */
	static Object downloadLock = new Object(); 
	
	public static final String FILE_PROTOCAL = "file://";
	
	private static final String PLAYSOUND = "playsound:";
	private static final String NEWWINDOW = "newwindow:";
	private static final String NEWBROWSER = "newbrowser:";
	private static final String TEL = "tel:";

	public static String getBaseUrl() {
		String baseUrl = FILE_PROTOCAL + DataManager.getHomePath();
		LogUtil.logInfo("DailyHtmlWraper", "getBaseUrl::baseUrl " + baseUrl);
		return baseUrl;
	}
	
	public static String getLocalFileName(String url) {
		String fileName = FileNameUtils.getFileName(url);
		String extension = getExtensionWithDot(url);
		String localFileName = fileName + extension;
		return localFileName;
	}
	
	/**
	 * With isApkUrl true a path under the home path loses that prefix, e.g. home /sdcard/x/ and
	 * /sdcard/x/pic/a.png give pic/a.png; paths outside it come back whole.
	 */
	public static String getHtmlBaseUrl(String url, int mediaType, boolean isApkUrl) {
		String localFileName = getLocalFileName(url);
		String filePath = DataManager.getResourcePath(localFileName, mediaType);
		String path = filePath;
		if (StringUtil.isEmpty(filePath)) {
			// media types: 2 = images, 1 = sounds, 9 = html resources
			switch (mediaType) {
			case 2:
				path = DataManager.getPicturePath();
				break;
			case 1:
				path = DataManager.getSoundDirPath();
				break;
			case 9:
				path = DataManager.getHtmlPath();
				break;
			}
			
			filePath = path + localFileName;
		}
		
		String apkPath = DataManager.getHomePath();
		if (isApkUrl && filePath.startsWith(apkPath)) {
			filePath = filePath.replaceFirst(apkPath, "");
		}
		
		LogUtil.logInfo("DailyHtmlWraper", "getHtmlBaseUrl::filePath " + filePath);
		
		return filePath;
	}
	
	public static void updateLoadedImage(String url, WebView webView) {
		String jsString = null;
		LogUtil.logInfo("DailyHtmlWraper", "onProgressUpdate::url:" + url + " webView:" + webView);
		if (webView != null) {
			// escape the url so it stays inside the script's string literal
			String quotedUrl = url == null ? null : url.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
			// Every img whose ori_src equals the URL gets src set from loc_src, so repeated copies
			// of one image update together.
			jsString = "javascript:(function(){" + 
			"var objs = document.getElementsByTagName(\"img\"); " +
			"for(var i=0;i<objs.length;i++)  " +
			"{    " +
			"var imgSrc = objs[i].getAttribute(\"loc_src\");     " +
			"var imgOriSrc = objs[i].getAttribute(\"ori_src\");" +
			"  if(imgOriSrc == \"" + quotedUrl + "\"){ " +
			"    objs[i].setAttribute(\"src\",imgSrc);}}})()";
			webView.loadUrl(jsString);
		}
		LogUtil.logInfo("DailyHtmlWraper", "onProgressUpdate::jsString1:" + jsString + " webView:" + webView);
	}
	
	public static String getSharePicturePath() {
		// When the picture is not yet a resource it is copied from assets and looked up again; if
		// copying fails the first lookup's result is returned.
		String filePath = DataManager.getResourcePath("cn_soldedor_android_pro_share_picture.png", 2);
		if (TextUtils.isEmpty(filePath)) {
			String savePath = DataManager.getPicturePath();
			boolean result = DataManager.copyAsset(null, "cn_soldedor_android_pro_share_picture.png", savePath);
			if (result) {
				filePath = DataManager.getResourcePath("cn_soldedor_android_pro_share_picture.png", 2);
			}
		}
		
		return filePath;
	}
	
	public static String getExtensionWithDot(String url) {
		String extension = "";
		if (TextUtils.isEmpty(url)) {
			return extension;
		}
		
		extension = MimeTypeMap.getFileExtensionFromUrl(url);	
		if (!TextUtils.isEmpty(extension)) {
			extension = "." + extension;
		} else {
			extension = "";
		}
		
		return extension;
	}
	
	/**
	 * Codes are 1 playsound:, 2 newwindow:, 3 newbrowser:, 4 tel:, and -1 for empty or other
	 * input.
	 */
	public static int getSchemeType(String url) {
		int type = -1;
		if (TextUtils.isEmpty(url)) {
			return type;
		}
		
		if (url.startsWith(PLAYSOUND)) {
			type = 1;
		} else if (url.startsWith(NEWWINDOW)) {
			type = 2;
		} else if (url.startsWith(NEWBROWSER)) {
			type = 3;
		} else if (url.startsWith(TEL)) {
			type = 4;
		}
		
		return type;
	}
}
