/*
 * Downloads a list of resource URLs on its own thread, one at a time under
 * DailyHtmlWrapper.downloadLock. The file type picks the target directory; finished images are
 * posted to the handler as a Pair of WebView and URL, and each completed URL is removed from
 * DailyResStore.
 */
package cn.soldedor.android.pro.dailys.html;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import cn.soldedor.android.pro.business.HttpUtil;
import cn.soldedor.android.pro.settings.DailyResStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.LogUtil;

import java.util.ArrayList;

public class DownloadWebImgTask extends Thread{
	private Handler handler;
	private WebView webView;
	private ArrayList urls;

	public DownloadWebImgTask(Handler handler, WebView webView, ArrayList urls) {
		this.webView = webView;
		this.urls = urls;
		this.handler = handler;
	}

	/**
	 * Images count as done when cached or downloaded; css and js are fetched again even if
	 * present; an mp3 or playsound: sound counts only when newly downloaded, and its store key
	 * removed always carries the playsound: prefix.
	 */
	private boolean downloadResource(String url) {
		boolean ret = false;

		String extension = DailyHtmlWrapper.getExtensionWithDot(url);
		if (extension.equals(".png") || extension.equals(".jpg") || extension.equals(".gif")) {
			String filePath = DailyHtmlWrapper.getHtmlBaseUrl(url, 2, false);
			if (DataManager.fileExists(filePath) || HttpUtil.downloadFile(url, filePath) != null) {
				if (webView != null && handler != null) {
					Message msg = new Message();
					msg.obj = new Pair(webView, url);
					handler.sendMessage(msg);
				}	

				DailyResStore.getInstance().remove(url);
				ret = true;
			}
		} else if (extension.equals(".css") || extension.equals(".js")) {
			String filePath = DailyHtmlWrapper.getHtmlBaseUrl(url, 9, false);
			if (HttpUtil.downloadFile(url, filePath) != null) {
				DailyResStore.getInstance().remove(url);
				ret = true;
			}
		} else if (extension.equals(".mp3") || DailyHtmlWrapper.getSchemeType(url) == 1) {
			if (DailyHtmlWrapper.getSchemeType(url) == 1) {
				url = url.replaceFirst("playsound:", "");
			}
			
			if (url.startsWith("http://")) {
				String saveDirPath = DataManager.getSoundDirPath();
				String fileName = FileNameUtils.getFileName(url);
				String filePath = saveDirPath + fileName;
				LogUtil.logInfo("DownloadWebImgTask", "playSound::filePath " + filePath + " soundUrl:" + url);

				if (!DataManager.fileExists(filePath) && HttpUtil.downloadFile(url, filePath) != null) {
					DailyResStore.getInstance().remove("playsound:" + url);
					ret = true;
				}
			}
		}

		return ret;
	}

	@Override 
	public void run() {
		String url;

		if (urls == null || urls.isEmpty()) {
			return;
		}

		for (int i = 0; i < urls.size(); i++) {
			url = (String)urls.get(i);
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			
			// Connectivity is checked before each URL; once it drops, the rest of the list is not
			// attempted.
			if (!NetworkUtil.isAnyNetworkConnected()) {
				break;
			}

			synchronized(DailyHtmlWrapper.downloadLock) {
				downloadResource(url);
			}
		}
	}
}
