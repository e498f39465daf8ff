/*
 * Every 200 ms, until the service sets stopped, sends the downloader state as what, the current
 * progress as arg1 and the previous progress as arg2. It keeps posting even after the state
 * reaches 2 or 3, until onDestroy runs.
 */
package cn.soldedor.android.pro.service;

import android.os.Message;

import cn.soldedor.android.pro.util.LogUtil;

class AppUpdateProgressPoller implements Runnable {
	final AppUpdateService service;

	AppUpdateProgressPoller(AppUpdateService s) {
		this.service = s;
	}

	@Override
	public void run() {
		int oldProgress = 0;
		while (!this.service.stopped) {
			int progress = this.service.downloader.getProgress();
			int dlState = this.service.downloader.getState();
			Message msg = new Message();
			msg.what = dlState;
			msg.arg1 = progress;
			msg.arg2 = oldProgress;
			this.service.handler.sendMessage(msg);
			if (progress != oldProgress) {
				oldProgress = progress;
			}
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				LogUtil.logException("AppUpdateService", e);
			}
		}
	}
}
