/*
 * Posts and cancels the app's status-bar notifications through the system NotificationManager,
 * each builder wiring a PendingIntent back to one of the app's services or activities. Fixed ids
 * tie related calls together: 33 is shared by the clipboard-search variants, 52 by the two
 * shot-pointer ones, 16 by task alerts and 19 by quick search, so posting under an id replaces
 * whatever that id showed before. Every method except the manager lookup catches any exception and
 * only logs it, so failures never reach the caller.
 */
package cn.soldedor.android.pro.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.DailySumMsgActivity;
import cn.soldedor.android.pro.activity.HotWordMsgActivity;
import cn.soldedor.android.pro.activity.QuickSearchActivity;
import cn.soldedor.android.pro.activity.TaskManageActivity;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.service.ClipboardSearchService;
import cn.soldedor.android.pro.service.FloatWindowShotPointerService;
import cn.soldedor.android.pro.service.FloatWindowSmallBeeService;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.widget.QueryInfo;

import java.util.List;

public class NotificationUtil {
	/**
	 * Looks up the manager on the given context; every other method goes through this.
	 */
	public static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * 剪贴板查词的通知栏
	 */
	public static void showClipboardSearchNotification() {
		try {
			Context context = DictApplication.getInstance();
			NotificationManager manager = getNotificationManager(context);
			Intent intent = new Intent(context, ClipboardSearchService.class);
			// The command extra travels inside the service intent started on tap; "2" matches
			// showClipboardSearchActive, while the stopped variant sends "3".
			intent.putExtra("extra_key_command", "2");
			// FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent so the extras set here
			// are the ones delivered; request code 0 is used in every method.
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification notification = new Notification(R.drawable.icon_notification_small, context.getString(R.string.app_name), System.currentTimeMillis());
			notification.setLatestEventInfo(context, context.getString(R.string.app_name), context.getString(R.string.notify_clip_search_in_active), pendingIntent);
			
			// Id 33 is shared with the stopped and active clipboard notifications, so this
			// replaces either of them.
			manager.notify(33, notification);
		}catch(Exception e) {
			LogUtil.logException("NotificationUtil", e);
		}
	}
	
	/**
	 * Removes whatever notification is showing under the given id, such as 33 or 52; an id with
	 * nothing posted has no effect.
	 */
	public static void cancelNotification(int notificationId) {
		try {
			Context context = DictApplication.getInstance();
			NotificationManager manager = getNotificationManager(context);
			manager.cancel(notificationId);
		}catch(Exception e) {
			LogUtil.logException("NotificationUtil", e);
		}
	}
	/**
	 * 显示通知栏消息
	 */
	public static void showTaskNotification(int unreadCount, Context context) {
		try {
			NotificationManager mgr = getNotificationManager(context);
			
			// Removes any earlier task notification first, so the new one is posted fresh under id
			// 16 rather than edited in place.
			mgr.cancel(16);
			// Title is prefix, count and suffix joined with no spaces, e.g. unreadCount 3 puts "3"
			// between the two strings.
			String title = context.getString(R.string.notify_prefix) + unreadCount + context.getString(R.string.notify_suffix);
			Notification notification = new Notification(R.drawable.icon_notification_small, title, System.currentTimeMillis());
			// Pattern is 0 ms wait then 1000 ms vibration; sound comes from the defaults and
			// AUTO_CANCEL removes the entry once tapped.
			notification.vibrate = new long[]{0, 1000};
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent(context, TaskManageActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			notification.setLatestEventInfo(context, title, context.getString(R.string.notify_content), contentIntent);
			
			mgr.notify(16, notification);
		}catch(Exception e) {
			LogUtil.logException("NotificationUtil", e);
		}
		
	}
	
	/**
	 * Builds one notification per QueryInfo item whose target language is "r" or "n", recording in
	 * PreferenceStore the item's domain as the shown version and the current time in seconds;
	 * other items are skipped. A null list or a non-QueryInfo element throws, which ends the loop
	 * at that point and is only logged.
	 */
	public static void showMessageNotifications(List msgItems) {
		try {
			Context context = DictApplication.getInstance();
			NotificationManager manager = getNotificationManager(context); 
			PreferenceStore store = PreferenceStore.getInstance();
			Notification notification = null;
			Intent intent = null;
			QueryInfo msgItem = null;
			String notificationTrackingTitle = null;
			PendingIntent contentIntent = null;
			long[] vibrate = new long[]{0, 1000};
			for(int i=0; i<msgItems.size(); i++) {
				// Reset on each pass so an item matching neither branch cannot reuse the previous
				// item's intent and be posted.
				intent = null;
				msgItem = (QueryInfo) msgItems.get(i);
				if("r".equals(msgItem.getTargetLang())) { // 热词
					notificationTrackingTitle = context.getString(R.string.notification_caption_hotwd);
					intent = new Intent(context, HotWordMsgActivity.class);
					// 更新版本号
					store.setNotifyMsgVerHotword(msgItem.getDomain());
					// 更新显示时间
					store.setNotifyMsgShowtimeHotword(TimeUtil.getCurrentTimeMillis() / 1000);
				}else if("n".equals(msgItem.getTargetLang())) { // 每日汇总
					notificationTrackingTitle = context.getString(R.string.notification_caption_info);
					intent = new Intent(context, DailySumMsgActivity.class);
					// 更新版本号
					store.setNotifyMsgVerInfo(msgItem.getDomain());
					// 更新显示时间
					store.setNotifyMsgShowtimeInfo(TimeUtil.getCurrentTimeMillis() / 1000);
				}
				if (intent != null) {
					// The item's text is passed as the message URL, and FROM_NOTIFY marks the
					// launch as coming from a notification.
					intent.putExtra("MSG_URL", msgItem.getText());
					intent.putExtra("FROM_NOTIFY", true);
					contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					// Ticker and title both come from the item's getSourceLang() value, while the
					// body is the caption chosen for "r" or "n".
					notification = new Notification(R.drawable.icon_notification_small, 
							msgItem.getSourceLang(), System.currentTimeMillis());
					notification.vibrate = vibrate;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.setLatestEventInfo(context, msgItem.getSourceLang(), 
							notificationTrackingTitle, contentIntent);
					// The item's mode serves as the notification id; cancelling first means an
					// item with a reused id replaces the old entry rather than updating it.
					manager.cancel(msgItem.getMode());
					manager.notify(msgItem.getMode(), notification);
				}
			}
		}catch(Exception e) {
			LogUtil.logException("NotificationUtil", e);
		}
	}

	public static void showClipboardSearchStopped() {
		try {
			Context context = DictApplication.getInstance();
			NotificationManager manager = getNotificationManager(context);
			Intent intent = new Intent(context, ClipboardSearchService.class);
			// Command "3" distinguishes this stopped state from the "2" sent by the active
			// variants; posting under id 33 swaps the text in the same slot.
			intent.putExtra("extra_key_command", "3");
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification notification = new Notification(R.drawable.icon_notification_small, context.getString(R.string.app_name), System.currentTimeMillis());
			notification.setLatestEventInfo(context, context.getString(R.string.app_name), context.getString(R.string.notify_clip_search_stopped), pendingIntent);
			
			manager.notify(33, notification);
		}catch(Exception e) {
			LogUtil.logException("NotificationUtil", e);
		}
	}

	/**
	 * Same content, command and id 33 as showClipboardSearchNotification, so either call leaves
	 * the same single notification.
	 */
	public static void showClipboardSearchActive() {
		try {
			Context context = DictApplication.getInstance();
			NotificationManager manager = getNotificationManager(context);
			
			Intent intent = new Intent(context, ClipboardSearchService.class);
			intent.putExtra("extra_key_command", "2");
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification notification = new Notification(R.drawable.icon_notification_small, context.getString(R.string.app_name), System.currentTimeMillis());
			notification.setLatestEventInfo(context, context.getString(R.string.app_name), context.getString(R.string.notify_clip_search_in_active), pendingIntent);
			
			manager.notify(33, notification);
		}catch(Exception e) {
			LogUtil.logException("NotificationUtil", e);
		}
		
	}

	public static void showQuickSearchNotification() {
		try {
			// The stored preference decides between posting the quick-search shortcut under id 19
			// and cancelling it, so calling this after the setting changes keeps the bar in step.
			boolean appShow = PreferenceStore.getInstance().isAppShowQuickSearch();
			
			Context context = DictApplication.getInstance();
			NotificationManager manager = getNotificationManager(context);
			
			if(appShow) {
				Intent intent = new Intent(context, QuickSearchActivity.class);
				// Tapping opens QuickSearchActivity directly instead of going through a service.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				Notification notification = new Notification(R.drawable.icon_notification_small, context.getString(R.string.app_name), System.currentTimeMillis());
				notification.setLatestEventInfo(context, context.getString(R.string.app_name), context.getString(R.string.notify_qs_lookupword), pendingIntent);
				
				manager.notify(19, notification);
			}else {
				manager.cancel(19);
			}
		}catch(Exception e) {
			LogUtil.logException("NotificationUtil", e);
		}
	}

	public static void showFloatBeeNotification() {
		try {
			Context context = DictApplication.getInstance();
			NotificationManager manager = getNotificationManager(context);
			Intent intent = new Intent(context, FloatWindowSmallBeeService.class);
			// Tap sends command "10" to the floating window service.
			intent.putExtra("extra_key_command", "10");
			PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT); 
			Notification notification = new Notification(R.drawable.icon_notification_logo, 
					context.getString(R.string.fb_notify_title), System.currentTimeMillis());
			notification.setLatestEventInfo(context, context.getString(R.string.fb_notify_title), 
					context.getString(R.string.fb_notify_content), contentIntent);
			// Assignment replaces every other flag; FLAG_NO_CLEAR keeps the entry from being
			// removed by clear-all, so it stays until id 35 is cancelled.
			notification.flags = Notification.FLAG_NO_CLEAR;
			manager.notify(35, notification);
			
		} catch (Exception e) {
			LogUtil.logException("NotificationUtil", e);
		}

	}

	public static void showShotPointerNotification() {
		try {
			Context context = DictApplication.getInstance();
			NotificationManager manager = getNotificationManager(context);
			Intent intent = new Intent(context, FloatWindowShotPointerService.class);
			// Tap sends command "13" to the shot-pointer service; id 52 is shared with
			// showShotPointerPrompt, so whichever call runs later wins.
			intent.putExtra("extra_key_command", "13");
			PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification notification = new Notification(R.drawable.icon_notification_small,
					context.getString(R.string.app_name), System.currentTimeMillis());
			notification.setLatestEventInfo(context, context.getString(R.string.app_name), 
					context.getString(R.string.fbsp_notification_short_close), contentIntent);
			
			manager.notify(52, notification);
		} catch (Exception e) {
			LogUtil.logException("NotificationUtil", e);
		}
	}

	public static void showShotPointerPrompt() {
		try {
			Context context = DictApplication.getInstance();
			NotificationManager manager = getNotificationManager(context);
			Intent intent2 = new Intent(context, FloatWindowShotPointerService.class);
			// The prompt's tap sends command "11" instead, and it posts under the same id 52,
			// replacing the close notification if shown.
			intent2.putExtra("extra_key_command", "11");
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification notification = new Notification(R.drawable.icon_notification_small,
					context.getString(R.string.app_name), System.currentTimeMillis());
			
			notification.setLatestEventInfo(context, context.getString(R.string.app_name), 
					context.getString(R.string.fbsp_welcome), pendingIntent);
			
			manager.notify(52, notification);
		} catch (Exception e) {
			LogUtil.logException("NotificationUtil", e);
		}
	}

}
