/*
 * When notifications are enabled, registers two daily wake-up alarms that broadcast the same
 * notify action to AppReciver: request code 1 at the start time and request code 2 at the end time
 * from the saved notify setting.
 */
package cn.soldedor.android.pro.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.receiver.AppReciver;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

public class NotificationScheduler {

	public static void scheduleNotifications(Context context) {
		if (PreferenceStore.getInstance().isOpenNotify()) {
			try {
				AlarmManager alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);  
				Intent intent = new Intent(context, AppReciver.class);
				intent.setAction("cn.soldedor.android.pro.notify");
				// Cancelling with a matching request code and intent removes alarms set by earlier
				// calls before the new ones are added.
				PendingIntent pendingIntent  = PendingIntent.getBroadcast(context, 1, intent, 
						PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
				
				PendingIntent pendingIntent1  = PendingIntent.getBroadcast(context, 2, intent, 
						PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent1);
				
				// The setting holds two times joined by "-"; each half is converted to
				// milliseconds by StringUtil.parseTodayTime.
				String nofifyTime = PreferenceStore.getInstance()
						.getSaveNotifyTime();
				long startTime = StringUtil.parseTodayTime(nofifyTime.split("-")[0]);
				long endTime = StringUtil.parseTodayTime(nofifyTime.split("-")[1]);
				
				long now = System.currentTimeMillis();
				// Moves times already passed ahead one day (86400000 ms). If now is between start
				// and end, only start moves, so the end alarm fires first and the start alarm a
				// day after its parsed time.
				if (now >= startTime) {
					if (now >= endTime) {
						endTime = endTime + 86400000L;
						startTime = startTime + 86400000L;
					}
					else {
						startTime = startTime + 86400000L;
					}
				}

				if (now >= endTime) {
					endTime = endTime + 86400000L;
				}
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime,
						86400000L, pendingIntent);
				
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, endTime,
						86400000L, pendingIntent1);
			} catch (Exception ex) {
				LogUtil.logException("NotificationTaskBusiness", ex);
			}
		}
	}
}
