/*
 * Routes each broadcast by its action string to one handler. On boot it schedules reminder
 * notifications and re-sends the notify action to itself if the current time falls inside the
 * saved reminder window. On notify it shows a task notification when tasks remain and no activity
 * is current. On a connectivity change it clears the DNS cache and stops all downloads unless
 * Wi-Fi is connected. On each time tick, or on the app_service action, it starts service 6 if that
 * service is not running.
 */
package cn.soldedor.android.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.DnsUtil;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.download.DownloadTaskManager;
import cn.soldedor.android.pro.floatwindow.FloatWindowManager;
import cn.soldedor.android.pro.service.ServiceLauncher;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.NotificationUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.widget.NotificationScheduler;

public class AppReciver extends BroadcastReceiver {
	private void handleBoot(Context context, Intent intent) {
		try 
		{
			// 设置提醒通知
			NotificationScheduler.scheduleNotifications(context);

			// 检查是否需要启动提醒
			String time = PreferenceStore.getInstance().getSaveNotifyTime();
			// The saved value is split on '-' into a start part and an end part, and
			// parseTodayTime turns each part into a millisecond time for today. A value with no
			// '-' makes the [1] access throw, and the catch below logs that exception.
			long begin = StringUtil.parseTodayTime(time.split("-")[0]);
			long end   = StringUtil.parseTodayTime(time.split("-")[1]);
			long now   = System.currentTimeMillis();
			
			// Both comparisons are strict, so a boot exactly at begin or at end sends no reminder.
			// The reminder is sent as an explicit broadcast to this receiver, where it reaches
			// handleNotify.
			if (now < end && now > begin) {
				// 开始提醒
				context.sendBroadcast(new Intent("cn.soldedor.android.pro.notify").setClass(context, AppReciver.class));
			}
			
			// This runs whether or not a reminder was sent.
			FloatWindowManager.syncVisibilityCommand(context.getApplicationContext());
		}
		catch(Exception ex)
		{
			LogUtil.logException("AppReciver", ex);
		}
	}
	
	private void handleNotify(Context context, Intent intent) {
		try {
			PreferenceStore pref = PreferenceStore.getInstance();
			// 开启提醒
			if(pref.isOpenNotify()) {
				// The notify action shows nothing unless reminders are switched on and at least
				// one daily task remains.
				int count = DailyTaskManager.getInstance().countRemaining();
				
				// 有任务需要提醒
				if(count>0 && pref.isOpenNotify()) {
					// 当前应用不在前台
					if (DictApplication.getInstance().getCurrentActivity() == null) {
						// 显示提醒信息
						NotificationUtil.showTaskNotification(count,context);
					} else {
						// When an activity is current, no notification is shown; only this flag is
						// set.
						DictApplication.getInstance().initialized = true;
					}
				}
			}
		} catch(Exception ex) {
			LogUtil.logException("AppReciver", ex);
		}
	}
	
	/**
	 * The DNS cache is cleared on every connectivity broadcast, before the new network state is
	 * checked.
	 */
	private void handleConnectivity(Context context, Intent intent) {
		// 清空DNS缓存
		DnsUtil.getInstance().clear();
		
		// 网络状态改变
		if(!NetworkUtil.isAnyNetworkConnected()) {
			// 停止所有下载任务
			DownloadTaskManager.getInstance().stopAll(true);
			
			LogUtil.logInfo("AppReciver", "没有可用网络连接");
			// The early return means that losing every network logs only one message, even though
			// Wi-Fi is also absent.
			return;
		}
		if(!NetworkUtil.isWifiConnected()) {
			// 停止所有下载任务
			DownloadTaskManager.getInstance().stopAll(true);
			LogUtil.logInfo("AppReciver", "不是wifi环境");
		}
	}
	
	private void handleAppUpdate(Context context, Intent intent) {
	}
	
	/**
	 * ACTION_TIME_TICK arrives once a minute, so this checks about every minute that service 6 is
	 * running and restarts it if it is not.
	 */
	private void handleTimeTick(Context context, Intent intent) {
		if (!ServiceLauncher.isServiceRunning(context, 6)) {
			ServiceLauncher.startService(context, null, 6);
		}
	}
	
	private void handleAppService(Context context, Intent intent) {
		if (!ServiceLauncher.isServiceRunning(context, 6)) {
			ServiceLauncher.startService(context, null, 6);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取接受的广播
		String action = intent.getAction();
		
		LogUtil.logInfo("AppReciver", "action = " + action);
		
		// An action that matches none of these branches is only logged.
		if(Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			handleBoot(context, intent);
		} else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			handleConnectivity(context, intent);
		} else if("cn.soldedor.android.pro.notify".equals(action)) {
			handleNotify(context, intent);
		} else if("cn.soldedor.android.pro.app_update".equals(action)) {
			handleAppUpdate(context, intent);
		} else if(Intent.ACTION_TIME_TICK.equals(action)) {
			handleTimeTick(context, intent);
		} else if("cn.soldedor.android.pro.app_service".equals(action)) {
			handleAppService(context, intent);
		}
	}
}
