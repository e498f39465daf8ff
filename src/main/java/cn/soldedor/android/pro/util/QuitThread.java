/*
 * Runs the remaining shutdown steps on a background thread in this order: stop every download,
 * send the notify broadcast to AppReciver if the application was initialized, reset application
 * state, clear the daily task manager and close the database. An exception is logged and skips the
 * steps after it.
 */
package cn.soldedor.android.pro.util;

import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.download.DownloadTaskManager;
import cn.soldedor.android.pro.receiver.AppReciver;

class QuitThread extends Thread {

	private final DictApplication app;
	private final Context context;

	QuitThread(DictApplication app, Context context) {
		this.app = app;
		this.context = context;
	}

	@Override
	public void run() {
		LogUtil.logInfo("WindowWrapper", "quitOperate start...");
		try {
			DownloadTaskManager.getInstance().stopAll(false);

			// 1.发送通知广播
			if (app.initialized) {
				Intent notifyIntent = new Intent("cn.soldedor.android.pro.notify");
				// The explicit class makes AppReciver the only receiver of this intent.
				notifyIntent.setClass(context, AppReciver.class);
				context.sendBroadcast(notifyIntent);
			}
			// 2.重置全局变量
			app.resetState();
			// 3.清除前端静态数据与逻辑
			DailyTaskManager.getInstance().clear();

			DbUtils.close();
		} catch (Exception e) {
			LogUtil.logException("WindowWrapper", e);
		}

		LogUtil.logInfo("WindowWrapper", "quitOperate end");
	}

}
