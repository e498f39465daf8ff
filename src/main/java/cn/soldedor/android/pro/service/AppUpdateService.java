/*
 * Downloads and installs an update APK from the URL extra. onStart reads the URL and starts two
 * threads, the download task and the progress poller, which both read downloader, url, savePath
 * and stopped from this service. The handler turns the poller's messages into notifications on the
 * main thread. onDestroy sets stopped and cancels the download.
 */
package cn.soldedor.android.pro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.soldedor.android.pro.app.HttpFileDownloader;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

public class AppUpdateService extends Service {
	// Notification实例
	NotificationManager notificationManager = null;
	// 是否已取消服务
	boolean stopped;
	// 下载管理
	HttpFileDownloader downloader = null;
	// 下载地址
	String url = null;
	// 保存路径
	String savePath = null;
	
	/**
	 * 更新界面的Handler
	 */
	final Handler handler = new AppUpdateHandler(this);
	
	/**
	 * 构造通知
	 */
	final Notification buildNotification(int type) {
		// The manager is created lazily here, and the handler uses it right after each
		// buildNotification call, so that call must come first.
		if (notificationManager == null)
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		Notification n = new Notification(2130837953, getString(2131296257), System.currentTimeMillis());
		
		// Only states 0 and 1 (started and in progress) get FLAG_NO_CLEAR. The failed and finished
		// notifications can be swiped away.
		switch (type) {
		case 0:
			n.flags |= Notification.FLAG_NO_CLEAR;
			break;
		case 1:
			n.flags |= Notification.FLAG_NO_CLEAR;
			break;
		}
		return n;
	}

	private void startDownload() {
		// stopped is reset before the threads start; otherwise a value left from an earlier run
		// would end the poller at once.
		stopped = false;
		
		downloader = new HttpFileDownloader();
		// 启动下载线程
		new Thread(new AppUpdateDownloadTask(this)).start();

		// 启动定时更新下载进度线程
		new Thread(new AppUpdateProgressPoller(this)).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		savePath = DataManager.getHomePath();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logInfo("AppUpdateService", "onDestroy()");
		stopped = true;
		if (downloader != null) {
			downloader.cancel();
			downloader = null;
		}
	}
	
	@Override  
	public void onStart(Intent intent, int startId) {  
		super.onStart(intent, startId); 
		
		// When the intent is null, url keeps its previous value, and the service stops itself only
		// if that value is empty.
		if(intent!=null) {
			url = intent.getStringExtra("URL");
		}
		if(!StringUtil.isEmpty(url)) {
			startDownload();
		} else {
			stopSelf();
		}
	} 
}
