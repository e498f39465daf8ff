/*
 * Runs on the service's main thread and turns downloader states into one notification with id 17,
 * so each state replaces the previous one. State 0 means started, 1 means in progress, 2 means
 * failed and 3 means finished. Failure and completion stop the service, and completion also starts
 * installing the APK.
 */
package cn.soldedor.android.pro.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.PackageUtil;
import cn.soldedor.android.pro.util.UiHelper;

/**
 * 应用更新Handler
 */
class AppUpdateHandler extends Handler {
	final AppUpdateService service;

	AppUpdateHandler(AppUpdateService s) {
		this.service = s;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 下载中
		case 1:
			int progress = msg.arg1;
			// arg2 carries the progress from the poller's previous message. Because the poller
			// posts every 200 ms, an unchanged value is skipped: arg1=40 with arg2=35 updates the
			// notification, and the next arg1=40 with arg2=40 is ignored.
			if (msg.arg2 != progress) {
				LogUtil.logInfo("AppUpdateService", "示例应用下载中: " + progress + "%");
				Notification n = service.buildNotification(msg.what);
				if (n != null) {
					Intent resultIntent = new Intent("cn.soldedor.android.pro.app_update");

					// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent.
					// Tapping the notification broadcasts app_update, which AppReciver routes to
					// handleAppUpdate.
					PendingIntent mPendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					n.setLatestEventInfo(service.getApplicationContext(), service.getString(2131296257), service.getString(2131296303) + progress + "%", mPendingIntent);
					service.notificationManager.notify(17, n);
				}
			}
			break;
		// 下载失败
		case 2:
			LogUtil.logInfo("AppUpdateService", "示例应用下载失败");
			// n is declared in this case, but a switch body is one scope, so cases 3 and 0 assign
			// the same variable.
			Notification n = service.buildNotification(msg.what);
			if (n != null) {
				Intent resultIntent = new Intent("cn.soldedor.android.pro.app_update");

				PendingIntent mPendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				n.setLatestEventInfo(service.getApplicationContext(), service.getString(2131296257), service.getString(2131296305), mPendingIntent);
				service.notificationManager.notify(17, n);
			}

			// stopSelf leads to onDestroy, which sets stopped and cancels the downloader, and that
			// ends the poller loop.
			service.stopSelf();
			break;
		// 下载完成
		case 3:
			LogUtil.logInfo("AppUpdateService", "示例应用下载完成");
			// The install path appends the same file name that AppUpdateDownloadTask passes to the
			// downloader, so the two names must stay in step.
			n = service.buildNotification(msg.what);
			if (n != null) {
				Intent resultIntent = new Intent("cn.soldedor.android.pro.app_update");

				PendingIntent mPendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				n.setLatestEventInfo(service.getApplicationContext(), service.getString(2131296257), service.getString(2131296304), mPendingIntent);
				service.notificationManager.notify(17, n);
			}
			
			// 执行安装
			PackageUtil.installApkFromPath(service.getApplicationContext(), service.savePath + "app_update.apk");

			service.stopSelf();
			break;
		// 下载开始
		case 0:
			LogUtil.logInfo("AppUpdateService", "开始下载示例应用...");
			// The toast is shown for 1000 ms.
			UiHelper.getInstance().showToast(service.getApplicationContext(), service.getString(2131296302), 1000);
			n = service.buildNotification(msg.what);
			if (n != null) {
				Intent resultIntent = new Intent("cn.soldedor.android.pro.app_update");

				PendingIntent mPendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				n.setLatestEventInfo(service.getApplicationContext(), service.getString(2131296257), service.getString(2131296303) + "0%", mPendingIntent);
				service.notificationManager.notify(17, n);
			}
			break;
		}
	}
}
