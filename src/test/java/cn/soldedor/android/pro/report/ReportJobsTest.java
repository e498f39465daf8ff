/*
 * Runs the StatisticsUtil jobs against what StartSyncTest.start brings up: server notices, the
 * splash picture, event upload and crash reports. Each test sets the relevant stored time to 0 so
 * the job treats its work as due.
 */
package cn.soldedor.android.pro.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    @Before
    public void startBackend() throws ReflectiveOperationException {
        StartSyncTest.start();
    }

    @Test
    public void noticesBecomeNotificationsAndTheSplashPictureIsSaved() {
        PreferenceStore store = PreferenceStore.getInstance();
        // "00:00-23:59" spans all but the day's last minute, so the notices can be posted whenever
        // the test runs.
        store.setSaveNotifyTime("00:00-23:59");
        store.setLastRequestMsgTime(0);
        store.setLastRequestSplashTime(0);
        StatisticsUtil.getInstance().handleMsgNotice();
        StatisticsUtil.getInstance().handleSplashPicture();
        NotificationManager manager = (NotificationManager) DictApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // The expected path is the home path plus the file name from the stored address; a
        // non-empty file there means the picture was saved.
        String picture = DataManager.getHomePath() + FileNameUtils.getFileName(store.getSplashPictureUrl());
        assertTrue(new File(picture).length() > 0);
    }

    @Test
    public void trackedEventsAreUploaded() throws InterruptedException {
        StartSyncTest.checkUpdate();
        PreferenceStore.getInstance().setLastSendStatisticsDate(0);
        StatisticsUtil.getInstance().trackEvent("search_word");
        StatisticsUtil.getInstance().handleEventData();
        assertTrue(PreferenceStore.getInstance().getLastSendStatisticsDate() > 0);
    }

    @Test
    public void crashReportIsSentAndThenCleared() throws InterruptedException {
        StatisticsUtil statistics = StatisticsUtil.getInstance();
        statistics.trySendBreak2("java.lang.IllegalStateException: 测试");
        // The send runs in the background, so the test waits for breakSending to clear. The report
        // must then read "", which means cleared rather than removed, since removal would return
        // the null default.
        StartSyncTest.await(() -> !statistics.breakSending);
        assertEquals("", statistics.breakPrefs.getString(statistics.breakKey, null));
    }
}
