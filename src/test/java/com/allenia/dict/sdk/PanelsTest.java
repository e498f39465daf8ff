/*
 * Opens each SDK panel through AlleniaManager.searchWord with sdkMode set to its number, builds
 * the activity that call started, and reads tagged views once they are on screen. start clears the
 * shared answer cache before each test. open keeps the built activity in a field that shown and
 * the later view look-ups use, so a test must open a panel before it reads one. Most panel tests
 * run through answersEachKey, which checks a known word, an unknown word and an empty key in that
 * order. The remaining tests change the version, the files or the backend first, and then check a
 * single path.
 */
package com.allenia.dict.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.SdkDictionaryManageActivity;
import cn.soldedor.android.pro.activity.SdkDictionaryRecommendActivity;
import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

import com.allenia.dict.sdk.tool.AlleniaDataBusiness;
import com.allenia.dict.sdk.tool.AlleniaDownloader;
import com.allenia.dict.sdk.tool.AlleniaManager;
import com.allenia.dict.sdk.tool.AudioPlayer;
import com.allenia.dict.sdk.tool.ExpiringCache;
import com.allenia.dict.sdk.tool.FileUtil;
import com.allenia.dict.sdk.tool.Md5Util;
import com.allenia.dict.sdk.tool.TaskResult;
import com.allenia.dict.sdk.view.AlleniaPopActivity;
import com.allenia.dict.sdk.view.AlleniaSdkBActivity;
import com.allenia.dict.sdk.view.AlleniaSdkCActivity;
import com.allenia.dict.sdk.view.AlleniaSdkDActivity;
import com.allenia.dict.sdk.view.AlleniaSdkEActivity;
import com.allenia.dict.sdk.view.AlleniaSdkFActivity;
import com.allenia.dict.sdk.view.AlleniaSdkGActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The panels a partner app picks with sdkMode. Each looks up a word this app knows ("able"), one
 * it doesn't (its own "not found" view) and an empty key (nothing opens): Pop, B, D, E, F and G ask this
 * app's provider, C the SDK's own word stock. Then the fallbacks when the dictionary app is too
 * old (D's word stock, G's web look-up and its sound), and the panels' other jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

	/**
	 * Indexed by sdkMode, from 1 to 7. Slot 0 is null, and no test uses mode 0.
	 */
	private static final Class<?>[] PANELS = { null, AlleniaPopActivity.class, AlleniaSdkBActivity.class,
			AlleniaSdkCActivity.class, AlleniaSdkDActivity.class, AlleniaSdkEActivity.class,
			AlleniaSdkFActivity.class, AlleniaSdkGActivity.class };
	/**
	 * Tag prefixes: the Pop panel and panel C name their views with the first, the other panels
	 * with the second.
	 */
	private static final String POP = "allenia_pop_result_";
	private static final String ROW = "allenia_sdkb_search_result_";

	/**
	 * Set by start and used by every look-up; activity holds the panel built last.
	 */
	private Application app;
	private Activity activity;

	@Before
	public void start() {
		LogUtil.enabled = true;
		app = RuntimeEnvironment.getApplication();
		// Answers the SDK keeps for 10 minutes would otherwise come from an earlier test's panel.
		ExpiringCache.getInstance().clear();
	}

	@SuppressWarnings("unchecked")
	private Activity open(int mode, String key) {
		AlleniaManager.sdkMode = mode;
		AlleniaManager.getInstance(app, "partner_key", "partner_id").searchWord(app, key, null, false);
		Intent started = shadowOf(app).getNextStartedActivity();
		// Null when searchWord started nothing, which is what the empty-key check expects.
		activity = started == null ? null : Robolectric.buildActivity((Class<Activity>) PANELS[mode], started).setup().get();
		return activity;
	}

	/** The text of the view under tag once it is on screen. */
	private String shown(String tag) throws InterruptedException {
		// Up to 200 rounds of a 20 ms clock step plus a 20 ms sleep. It then fails with the tag in
		// the message instead of returning.
		for (int i = 0; i < 200; i++) {
			// The clock moves with the wait, so delayed messages (the panels' handlers) come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			View view = activity.getWindow().getDecorView().findViewWithTag(tag);
			// isShown also needs every parent to be visible, so a tagged view inside a hidden
			// layout keeps the wait going.
			if (view != null && view.isShown()) {
				return ((TextView) view).getText().toString();
			}
			Thread.sleep(20);
		}
		throw new AssertionError(tag + " not shown");
	}

	private String lookUp(int mode, String key, String tag) throws InterruptedException {
		open(mode, key);
		return shown(tag);
	}

	private void answersEachKey(int mode, String prefix, String entry, String notFound, String text) throws InterruptedException {
		assertTrue(lookUp(mode, "able", prefix + entry).contains("能够的"));
		// A key no dictionary holds must bring up the panel's not-found view, and that view's text
		// must match the given text.
		assertEquals(text, lookUp(mode, "qzxvw", prefix + notFound));
		// An empty key must start no activity at all.
		assertNull(open(mode, ""));
	}

	private void appIsTooOld() {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "5.0.0";
	}

	@Test
	public void popPanelAnswersFromTheApp() throws Exception {
		// The Pop panel uses the same tag, "tip", with the text 未找到 for a word it cannot find.
		answersEachKey(1, POP, "item_def", "tip", "未找到");
	}

	@Test
	public void bubblePanelAnswersFromTheApp() throws Exception {
		answersEachKey(2, ROW, "content_textDef", "notfound_tip", "未找到");
	}

	@Test
	public void localPanelAnswersFromTheInstalledWordStock() throws Exception {
		// Puts the word stock from the assets in the dictionary directory and runs the install
		// step directly. It must report "ok" before panel C looks anything up.
		String dir = FileUtil.getDictDir(app);
		FileUtil.copyAssetFile(app, "allenia_sdk_res", "allenia_sdk_ciku", dir);
		TaskResult install = new TaskResult();
		install.args = new Object[] { dir, dir + "allenia_sdk_ciku" };
		assertEquals("ok", AlleniaDataBusiness.checkDictStatus(install).status);
		// A word the word stock lacks gets C's row offering the web look-up.
		answersEachKey(3, POP, "item_def", "item_def", "联网查询");
	}

	@Test
	public void panelAnswersFromANewerApp() throws Exception {
		// With versionName 5.10.0, panel 5 must still show the app's definition.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "5.10.0";
		assertTrue(lookUp(5, "able", ROW + "content_textDef").contains("能够的"));
	}

	@Test
	public void panelDAnswersFromTheApp() throws Exception {
		answersEachKey(4, ROW, "content_textDef", "notfound_tip", "未找到");
	}

	@Test
	public void defaultPanelAnswersFromTheApp() throws Exception {
		answersEachKey(5, ROW, "content_textDef", "notfound_tip", "未找到");
	}

	@Test
	public void panelFAnswersFromTheApp() throws Exception {
		answersEachKey(6, ROW, "content_textDef", "notfound_tip", "未找到");
	}

	@Test
	public void panelGAnswersFromTheApp() throws Exception {
		answersEachKey(7, ROW, "content_textDef", "notfound_tip", "未找到");
	}

	@Test
	public void panelDInstallsTheDownloadedWordStockWhenTheAppIsTooOld() throws Exception {
		appIsTooOld();
		// Only copies the word stock into the base path and installs nothing. Panel D itself must
		// install it and answer the word from it.
		FileUtil.copyAssetFile(app, "allenia_sdk_res", "allenia_sdk_ciku", FileUtil.getDictBasePath(app));
		assertTrue(lookUp(4, "able", ROW + "content_textDef").contains("能够的"));
	}

	@Test
	public void panelGLooksTheWordUpOnTheWebWhenTheAppIsTooOldAndPlaysItsSound() throws Exception {
		// Starts the backend that answers the web look-up and serves the sound file.
		BackendServer.start();
		appIsTooOld();
		// A 60 s length keeps the player playing while await polls for isPlaying.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		assertTrue(lookUp(7, "able", ROW + "content_textDef").contains("能够的"));
		activity.getWindow().getDecorView().findViewWithTag(ROW + "content_sound").performClick();
		StartSyncTest.await(AudioPlayer::isPlaying);
		// The sound is saved under the MD5 of its URL in the sound directory and must not be
		// empty.
		assertTrue(new File(FileUtil.getSoundDir(app) + Md5Util.md5("http://audio.wordbook.example/able.mp3?t=1")).length() > 0);
	}

	@Test
	public void popPanelSearchesAgainFromItsBox() throws Exception {
		// The first look-up builds the panel. The search box then starts a second look-up in the
		// same activity.
		lookUp(1, "able", POP + "item_def");
		((EditText) activity.getWindow().getDecorView().findViewWithTag(POP + "input_view_edittext")).setText("about");
		activity.getWindow().getDecorView().findViewWithTag(POP + "input_view_search_btn").performClick();
		// Waits until the definition view holds the new word's text, because the old word's view
		// is found until then.
		StartSyncTest.await(() -> activity.getWindow().getDecorView().findViewWithTag(POP + "item_def") != null
				&& ((TextView) activity.getWindow().getDecorView().findViewWithTag(POP + "item_def")).getText().toString().contains("关于"));
	}

	@Test
	public void countOfDictionariesOpensTheAppsDictionaryManager() throws Exception {
		BackendServer.start();
		// The title count, such as "(3)", is read before it is clicked.
		String count = lookUp(5, "able", ROW + "title_num");
		activity.getWindow().getDecorView().findViewWithTag(ROW + "title_num").performClick();
		// The click leads to the manage screen later, so the test waits until an intent is queued.
		StartSyncTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent manage = shadowOf(app).getNextStartedActivity();
		assertEquals(SdkDictionaryManageActivity.class.getName(), manage.getComponent().getClassName());
		assertEquals("able", manage.getStringExtra("search_key"));
		// the manage screen's tip promises as many dictionaries as the panel counted and the recommendation screen lists
		Activity screen = Robolectric.buildActivity(SdkDictionaryManageActivity.class, manage).setup().get();
		TextView tip = (TextView) screen.findViewById(R.id.tv_recommend_tip);
		// Waits for the tip, which appears only once the screen has its count.
		StartSyncTest.await(tip::isShown);
		screen.findViewById(R.id.tv_search_tip).performClick();
		Activity recommend = Robolectric.buildActivity(SdkDictionaryRecommendActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		LinearLayout rows = (LinearLayout) recommend.findViewById(R.id.list_container);
		StartSyncTest.await(() -> rows.getChildCount() > 0);
		// the word, then the dictionaries between dividers
		assertEquals("(" + rows.getChildCount() / 2 + ")", count);
		assertEquals("为您推荐" + rows.getChildCount() / 2 + "本词典able", tip.getText().toString());
	}

	@Test
	public void tooOldAppIsDownloadedAndOfferedForInstall() throws Exception {
		BackendServer.start();
		appIsTooOld();
		// The downloader is made once a process; an earlier test's one would start from its own app.
		Field downloader = AlleniaDownloader.class.getDeclaredField("instance");
		downloader.setAccessible(true);
		downloader.set(null, null);
		assertEquals("下载", lookUp(5, "able", "allenia_sdke_download_btn2"));
		activity.getWindow().getDecorView().findViewWithTag("allenia_sdke_download_btn2").performClick();
		// The download finishes on another thread, and its end is seen as a started activity.
		StartSyncTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent must be a VIEW of a path ending in .apk.
		assertTrue(install.getData().getPath().endsWith(".apk"));
	}

	@Test
	public void partnerAddsAWordBeforeTheAppWasEverOpened() throws Exception {
		lookUp(5, "able", ROW + "content_textDef");
		ImageView add = (ImageView) activity.getWindow().getDecorView().findViewWithTag(ROW + "content_scb");
		add.performClick();
		// After the click, the add button must show the "already added" drawable.
		assertEquals(R.drawable.allenia_pop_already_add, shadowOf(add.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void firstLookUpWaitsForTheAppToStartThenSearches() throws Exception {
		// As in a new process, none of the app's dictionaries is open.
		LocalSearch4.reloadAll();
		// The first look-up shows the wait tip first. The definition appears once the dictionaries
		// are loaded.
		assertEquals("首次使用\n正在初始化词典，请稍候...", lookUp(5, "able", "allenia_sdkb_search_requestwait_tip"));
		assertTrue(shown(ROW + "content_textDef").contains("能够的"));
		// each request, the first ones too, was kept for the partner's track data
		assertEquals(List.of(), ShadowLog.getLogsForTag("DaoStatistics"));
	}
}
