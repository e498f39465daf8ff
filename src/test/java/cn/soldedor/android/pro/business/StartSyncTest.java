/*
 * Covers the work done while the app starts against the local BackendServer. start resets the
 * singletons and recreates directories and tables before each test and can be called from other
 * tests. The tests cover the id, config and sync requests, the update offer through to the
 * installer, the partner page reached from Discovery, the up-to-date answer and the home resource
 * pack. Asynchronous results are polled with await, which moves the main looper's clock while
 * waiting. checkUpdate runs the update request directly and hands its answer to the last three
 * tests.
 */
package cn.soldedor.android.pro.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.BottomTabActivity;
import cn.soldedor.android.pro.activity.CooperationActivity;
import cn.soldedor.android.pro.activity.DiscoveryActivity;
import cn.soldedor.android.pro.dictionary_center.DictionaryOption;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.StatisticsDao;
import cn.soldedor.android.pro.dao.UserDao;
import cn.soldedor.android.pro.activity.HomeActivity;
import cn.soldedor.android.pro.activity.HomeTest;
import cn.soldedor.android.pro.parser.UpdateParser2;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.service.AppUpdateService;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.VersionUtil;
import cn.soldedor.host.BackendServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartSyncTest {

    @Before
    public void startBackend() throws ReflectiveOperationException {
        start();
    }

    /**
     * What the start does before these jobs: the stand-in server, the directories and the tables
     * (SplashActivity). As in a new process, the preference store and the statistics start from
     * this test's app, and handles a DAO keeps from an earlier test's files are closed.
     */
    public static void start() throws ReflectiveOperationException {
        LogUtil.enabled = true;
        // Nulling each class's static instance field makes the next getInstance build a new
        // object. Renaming that field would make getDeclaredField throw NoSuchFieldException.
        for (Class<?> type : new Class<?>[] { PreferenceStore.class, StatisticsUtil.class }) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        BackendServer.start();
        DataManager.createDictDirectories();
        // Open databases are closed before createAllTables, so the tables are created in this
        // test's files.
        DbUtils.closeAllDatabases();
        StatisticsDao.close();
        DbUtils.createAllTables();
    }

    /**
     * Runs the main looper, its clock moving with the wait, until done holds (the tasks run on
     * the AsyncTask pool).
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Makes at most 400 rounds, each moving the looper clock 25 ms and sleeping 25 ms, which
        // is about 10 s. The final assert fails the test if done still does not hold.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The update check as BottomTabActivity starts it: ActionTask type 6. */
    public static TaskResult checkUpdate() throws InterruptedException {
        // A one-element array lets the anonymous callback store the result, since captured locals
        // must be effectively final.
        final TaskResult[] answer = new TaskResult[1];
        new ActionTask(6, new TaskCallback() {
            public void onSuccess(int type, TaskResult result) {
                answer[0] = result;
            }

            // Failures are stored too, so await also ends on a failed check and the caller gets
            // that result.
            public void onFailure(int type, TaskResult result) {
                answer[0] = result;
            }
        }).start("");
        await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void startSyncsStoreWhatTheServerAnswers() throws InterruptedException {
        DictApplication app = DictApplication.getInstance();
        PreferenceStore store = PreferenceStore.getInstance();
        app.requestCid();
        // The other requests are sent only after the client id has been stored.
        await(() -> store.getRawClientId() != null);
        app.requestConfig();
        app.requestWordSync();
        app.requestAdSync();
        app.requestFeedback();
        app.requestUpdate();
        // Waits for the effects of all five requests: the app id, the everyday date, the two
        // downloaded files and a message time.
        await(() -> store.getAppid() != null
                && store.getLastRequestEverydayDate() > 0
                && new File(DataManager.getXmlPath() + "cikulist_v5.xml").exists()
                && new File(DataManager.getXmlPath() + "genuine_dictionary_h_v2.0.json").exists()
                && UserDao.getLatestMessageTime() > 0);
        assertEquals(12, store.getAppid().length());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // A higher version on the server makes it offer an update. The finally block restores the
        // app's own version, so later tests see an up-to-date answer.
        BackendServer.latestVersion = "10.0.0";
        // The offer comes at most every 12 hours, the first 12 hours after the install.
        PreferenceStore.getInstance().setLastUpdateTime(0);
        Application app = RuntimeEnvironment.getApplication();
        try {
            Robolectric.buildActivity(BottomTabActivity.class).setup();
            await(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            BackendServer.latestVersion = VersionUtil.getVersionName();
        }
        assertFalse(PreferenceStore.getInstance().isDnsEnable());
        // Confirming the offer starts AppUpdateService, which is then run from that same intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(AppUpdateService.class, download).create().startCommand(0, 1);
        // The service downloads the package and then starts an activity. That activity carries the
        // package MIME type and a non-empty file.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void partnerFromTheUpdateAnswerOpensFromDiscovery() throws InterruptedException {
        // The update answer is what supplies the partner entry that Discovery lists last.
        checkUpdate();
        ListView rows = (ListView) Robolectric.setupActivity(DiscoveryActivity.class).findViewById(R.id.discovery_list_view);
        int last = rows.getAdapter().getCount() - 1;
        assertEquals("cooperation", ((DictionaryOption) rows.getAdapter().getItem(last)).getKey());
        shadowOf(rows).performItemClick(last);
        Intent partner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CooperationActivity page = Robolectric.buildActivity(CooperationActivity.class, partner).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.settings_wv_cooperation)).getLastLoadedUrl();
        // Fetching the loaded URL from the backend must return a page that contains the partner
        // name carried in the intent.
        assertTrue(url, HttpUtil.fetchData(url, false, false).contains(partner.getStringExtra("cooperation_name")));
    }

    @Test
    public void sameVersionIsUpToDate() throws InterruptedException {
        UpdateParser2 parser = (UpdateParser2) checkUpdate().data;
        // For the same version, the parser holds an up-to-date marker and no version.
        assertNotNull(parser.getUpToDate());
        assertEquals(null, parser.getVersion());
    }

    @Test
    public void homeResourcePackFromTheUpdateAnswerIsInstalled() throws InterruptedException {
        UpdateParser2 parser = (UpdateParser2) checkUpdate().data;
        // A last time of 0 means no pack is installed yet; a time above 0 shows the pack from the
        // update answer was installed.
        PreferenceStore.getInstance().setHomeResourceLastTime(0L);
        DictApplication.getInstance().startSearchTask(parser.getHomeUrl());
        await(() -> PreferenceStore.getInstance().getHomeResourceLastTime() > 0);
        // the home page is built from the served pack's resources, which head the hot-word block apart from the built-in ones
        HomeTest.page(Robolectric.buildActivity(HomeActivity.class).setup().get(), "<h2>今日热词</h2>");
    }
}
