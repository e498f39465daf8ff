/*
 * Exercises what runs outside the app's screens: the home widget, the daily reminder alarms and
 * notification 16, the boot and app_service broadcasts, and the services ServiceLauncher starts as
 * numbers 5 and 6. setUp starts the backend and the directories. The helpers read back the
 * notifications, alarms and activity starts that the app leaves in Robolectric's shadows. Alarms
 * are fired by sending their PendingIntent and idling the main looper.
 */
package cn.soldedor.android.pro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.NotifySettingActivity;
import cn.soldedor.android.pro.activity.QuickSearchActivity;
import cn.soldedor.android.pro.activity.SplashActivity;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.app.DictWidget;
import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.widget.NotificationScheduler;
import cn.soldedor.host.BackendServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widget, the daily reminder, the system events and the background services. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Application app;

    @Before
    public void setUp() {
        LogUtil.enabled = true;
        BackendServer.start();
        DataManager.createDictDirectories();
        app = DictApplication.getInstance();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * True when the two times differ by whole days. For example, 08:00 today and 08:00 tomorrow
     * differ by 86,400,000 ms, giving remainder 0. Java's % keeps the sign and -86,400,000 %
     * 86,400,000 is also 0, so the argument order does not matter and the alarm may fall today or
     * tomorrow.
     */
    private static boolean sameTimeOfDay(long time, long other) {
        return (time - other) % AlarmManager.INTERVAL_DAY == 0;
    }

    private String startedActivity() {
        // Consumes the next recorded activity start; it fails with a NullPointerException when
        // none was recorded.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void widgetBoxOpensTheAppAndItsIconOpensQuickSearch() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(DictWidget.class, R.layout.words_widget));
        // The search box opens SplashActivity and the icon opens QuickSearchActivity.
        widget.findViewById(R.id.search_box).performClick();
        assertEquals(SplashActivity.class.getName(), startedActivity());
        widget.findViewById(R.id.search_img).performClick();
        assertEquals(QuickSearchActivity.class.getName(), startedActivity());
    }

    @Test
    public void reminderAlarmPostsTheTasksLeftWhileTheAppIsClosed() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance();
        store.setOpenNotify(true);
        store.setSaveNotifyTime("08:00-22:00");
        NotificationScheduler.scheduleNotifications(app);
        // one alarm at the start and one at the end of the window, each repeating daily
        long start = StringUtil.parseTodayTime("08:00");
        long end = StringUtil.parseTodayTime("22:00");
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        long first = alarms.get(0).triggerAtTime;
        long second = alarms.get(1).triggerAtTime;
        // The two alarms may be listed in either order.
        assertTrue(sameTimeOfDay(first, start) && sameTimeOfDay(second, end)
                || sameTimeOfDay(first, end) && sameTimeOfDay(second, start));

        // Firing either alarm with the app closed posts notification 16, whose ticker contains the
        // count of tasks left.
        alarms.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = notification(16);
        assertNotNull(notification);
        assertTrue(notification.tickerText.toString().contains(String.valueOf(DailyTaskManager.getInstance().countRemaining())));
    }

    @Test
    public void reminderWindowEndingAtMidnightSetsNoAlarmInThePast() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance();
        store.setOpenNotify(true);
        store.setSaveNotifyTime("23:00-00:00");
        NotificationScheduler.scheduleNotifications(app);
        long now = System.currentTimeMillis();
        // Both alarms must lie after now, so the "00:00" end must not be set for a time that has
        // already passed.
        assertEquals(2, alarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            assertTrue(alarm.triggerAtTime > now);
        }
    }

    @Test
    public void reminderWhileTheAppIsOpenIsPostedWhenItQuits() throws Exception {
        PreferenceStore.getInstance().setOpenNotify(true);
        NotifySettingActivity screen = Robolectric.buildActivity(NotifySettingActivity.class).setup().get();
        NotificationScheduler.scheduleNotifications(app);
        alarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // While a screen is open, the alarm posts nothing.
        assertNull(notification(16));

        UiHelper.getInstance().quitApp(screen, DictApplication.getInstance());
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // quitApp finishes on a thread whose class is named QuitThread. Joining it before the
            // idle ensures the deferred reminder has been handed to the looper.
            if (thread.getClass().getSimpleName().equals("QuitThread")) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(notification(16));
    }

    @Test
    public void bootReschedulesTheReminderAndRestoresTheFloatingBee() {
        PreferenceStore store = PreferenceStore.getInstance();
        store.setOpenNotify(true);
        store.setDictFloatwindowsState(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Boot reschedules both reminder alarms and starts the bee service because its switch is
        // on.
        assertEquals(2, alarms().size());
        Intent bee = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowSmallBeeService.class.getName(), bee.getComponent().getClassName());

        // The app's own "app_service" broadcast starts AlleniaDictionaryService.
        app.sendBroadcast(new Intent("cn.soldedor.android.pro.app_service"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlleniaDictionaryService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceSixCycleUploadsStatisticsAndPostsTheServerNotice() throws Exception {
        // what SplashActivity does before it starts service 6
        DbUtils.createAllTables();
        StartSyncTest.checkUpdate();
        PreferenceStore store = PreferenceStore.getInstance();
        store.setSaveNotifyTime("00:00-23:59");
        store.setLastRequestMsgTime(0);
        store.setLastSendStatisticsDate(0);
        StatisticsUtil.getInstance().trackEvent("app_start");
        // started as SplashHandler starts it
        ServiceLauncher.startService(app, null, 6);
        // The service is built from the intent ServiceLauncher recorded, so it receives number 6
        // exactly as started.
        AlleniaDictionaryService service = Robolectric.buildService(AlleniaDictionaryService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // the cycle's thread sleeps 30 s first: wake it
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DictionaryMaintenanceThread) {
                thread.interrupt();
            }
        }
        // lastUpdateTime turns positive once a cycle completes. onDestroy stops the service before
        // the stored times and the two notifications are checked.
        StartSyncTest.await(() -> service.lastUpdateTime > 0);
        service.onDestroy();
        assertTrue(store.getLastSendStatisticsDate() > 0);
        assertTrue(store.getLastRequestMsgTime() > 0);
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }

    @Test
    public void priorityServiceStopsItselfAfterFiveIdleMinutes() throws InterruptedException {
        ServiceLauncher.startService(app, null, 5);
        PriorityService service = Robolectric.buildService(PriorityService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        assertTrue(!shadowOf(service).isStoppedBySelf());
        // 300,000 ms is five minutes, so moving lastActiveTime back makes the service look idle
        // that long; the wait then catches the service stopping itself.
        service.lastActiveTime -= 300000;
        StartSyncTest.await(() -> shadowOf(service).isStoppedBySelf());
    }
}
