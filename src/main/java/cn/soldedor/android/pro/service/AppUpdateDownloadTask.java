/*
 * Runs on its own thread: it first posts message 0 (download started) to the service handler, then
 * downloads service.url into savePath under the name app_update.apk.
 */
package cn.soldedor.android.pro.service;

class AppUpdateDownloadTask implements Runnable {
	final AppUpdateService service;

	AppUpdateDownloadTask(AppUpdateService s) {
		this.service = s;
	}

	@Override
	public void run() {
		this.service.handler.sendEmptyMessage(0);

		this.service.downloader.downloadFile(this.service.url, this.service.savePath, "app_update.apk");
	}
}
