/*
 * A service that stops itself after 5 minutes without a start command. The first start launches a
 * PriorityIdleThread; later starts only refresh lastActiveTime, which that thread reads.
 * onStartCommand returns 2, the value of START_NOT_STICKY.
 */
package cn.soldedor.android.pro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 空闲超时后自动停止的Service
 */
public class PriorityService extends Service {
	/**
	 * 最后一次活跃时间
	 */
	long lastActiveTime = 0;
	private Thread worker = null;
	
	private void ensureWorker() {
		if (worker == null) {
			worker = new PriorityIdleThread(this);
			// The time is set before the thread starts; otherwise the thread would measure from 0,
			// see far more than 300000 ms and stop the service at once.
			lastActiveTime = System.currentTimeMillis();
			worker.start();
		} else {
			// Later starts only push the idle deadline back by resetting this time.
			lastActiveTime = System.currentTimeMillis();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		worker = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 启动时检视Idle线程状态
		ensureWorker();
		
		// 非正常终止,不用恢复
		return 2;
	}
}
