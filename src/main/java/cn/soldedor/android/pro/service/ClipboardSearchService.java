/*
 * Watches the clipboard and looks up newly copied text. The command extra controls it: "1" start,
 * "2" pause, "3" resume and "4" stop. Start and resume call doInit, which records the current clip
 * and launches a ClipboardWatchTask. Pause and stop clear the running flag, which ends that task's
 * loop, and stop the service. Notifications change only while no floating window is showing.
 */
package cn.soldedor.android.pro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.ClipboardManager;

import cn.soldedor.android.pro.floatwindow.FloatWindowManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NotificationUtil;
import cn.soldedor.android.pro.util.StringUtil;

public class ClipboardSearchService extends Service {
	ClipboardManager clipboardManager;
	/**
	 * Written both by doInit and by the watch task's background loop.
	 */
	String lastText;
	/**
	 * volatile so the background loop sees the change made on the main thread and exits.
	 */
	volatile boolean running;
	
    private void doStart() {
		LogUtil.logError("ClipboardSearchService", "do_start");
		
		if (!FloatWindowManager.isFloatingShowing()) {
			NotificationUtil.showClipboardSearchNotification();
		}
    	
    	doInit();
    }
    
    private void doPause() {
		LogUtil.logError("ClipboardSearchService", "do_pause");
		
		if (!FloatWindowManager.isFloatingShowing()) {
			NotificationUtil.showClipboardSearchStopped();
		}
		
		doClear();
    }
    
    private void doResume() {
		LogUtil.logError("ClipboardSearchService", "do_resume");
		
		if (!FloatWindowManager.isFloatingShowing()) {
			NotificationUtil.showClipboardSearchActive();
		}
    	
    	doInit();
    }
    
    private void doStop() {
		LogUtil.logError("ClipboardSearchService", "do_stop");
		
		if (!FloatWindowManager.isFloatingShowing()) {
			NotificationUtil.cancelNotification(33);
		}

		doClear();
    }
	
	/**
	 * 初始化
	 */
	private void doInit() {
		LogUtil.logError("ClipboardSearchService", "do_init");
		// The running guard means a repeated start or resume launches no second watch loop.
		if (!running) {
			clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence clip = clipboardManager.getText();
			// Recording the current clip as the baseline keeps text that was already copied before
			// the start from being searched.
			lastText = "";
			if (clip != null) {
				lastText = clip.toString().trim();
			}
			
			running = true;
			
			// THREAD_POOL_EXECUTOR keeps this endless loop from occupying the serial executor that
			// plain AsyncTask.execute uses.
			new ClipboardWatchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	/**
	 * 清除
	 */
	private void doClear() {
		LogUtil.logError("ClipboardSearchService", "do_clear");
		// If the service is already paused, a stop only changes the notification; stopSelf is not
		// called again.
		if (running) {
			running = false;
			
			// 停止服务自身
			this.stopSelf();
		}
	}
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logError("ClipboardSearchService", "onStartCommand()");
		// 被非正常终止,重启
		if (intent == null) {
			// A null intent comes from a sticky restart by the system, and it is treated as a
			// start.
			doStart();
			
			// 恢复服务
			return START_STICKY;
		}
		
		String command = intent.getStringExtra("extra_key_command");
		// 命令为空,默认启动
		if (StringUtil.isEmpty(command)) {
			command = "1";
		}
		
		// Start and resume return START_STICKY. Pause, stop and unknown commands return
		// START_NOT_STICKY.
		if ("1".equals(command)) {
			// 启动
			doStart();
			
			// 恢复服务
			return START_STICKY;
		} else if ("2".equals(command)) {
			// 暂停
			doPause();
		} else if ("3".equals(command)) {
			// 恢复
			doResume();
			return START_STICKY;
		} else if ("4".equals(command)) {
			// 停止
			doStop();
		}

		// 非正常终止,不用恢复
		return START_NOT_STICKY;
	}
}
