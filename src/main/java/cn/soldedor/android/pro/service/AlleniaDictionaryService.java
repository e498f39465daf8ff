/*
 * A sticky service that starts one DictionaryMaintenanceThread on its first start command and
 * shares the stopped flag and lastUpdateTime with that thread. onDestroy sets stopped, and the
 * thread's loop ends at its next check.
 */
package cn.soldedor.android.pro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.soldedor.android.pro.util.LogUtil;

/**
 * 词典主服务类
 */
public class AlleniaDictionaryService extends Service {
	/**
	 * 内部线程，定时处理统计数据
	 */
	private Thread worker = null;
	/**
	 * 是否已取消服务.
	 */
	boolean stopped = false;
	/**
	 * 上一次处理时间 (ms)
	 */
	long lastUpdateTime = 0;
	
	private void startWorker() {
		// Later start commands reuse the running thread, so repeated starts never create a second
		// one.
		if (worker == null) {
			LogUtil.logError("AlleniaDictionaryService", "internalThread start");
			worker = new DictionaryMaintenanceThread(this);
			worker.start();
		} else {
			LogUtil.logError("AlleniaDictionaryService", "internalThread is running");
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// 标记服务停止
		stopped = true;
		// Clearing the reference lets a later start create a fresh thread.
		worker = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logError("AlleniaDictionaryService", "onStartCommand()");
		
		// 启动服务
		startWorker();
		
		// 恢复服务
		return START_STICKY;
	}
}
