package com.allenia.dict.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

import com.allenia.dict.sdk.tool.AlleniaDataBusiness;
import com.allenia.dict.sdk.tool.AlleniaManager;
import com.allenia.dict.sdk.tool.AudioPlayer;
import com.allenia.dict.sdk.tool.FileUtil;
import com.allenia.dict.sdk.tool.Md5Util;
import com.allenia.dict.sdk.tool.TaskResult;
import com.allenia.dict.sdk.view.AlleniaPopActivity;
import com.allenia.dict.sdk.view.AlleniaSdkBActivity;
import com.allenia.dict.sdk.view.AlleniaSdkCActivity;
import com.allenia.dict.sdk.view.AlleniaSdkDActivity;
import com.allenia.dict.sdk.view.AlleniaSdkGActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The panels a partner app picks with sdkMode, each looking up "able": Pop and B ask this app's
 * provider, C and D the SDK's own word stock, G the web when the dictionary app is too old (its
 * rows' sound downloaded by the SDK itself).
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

	private Application app;

	@Before
	public void start() {
		LogUtil.enabled = true;
		app = RuntimeEnvironment.getApplication();
	}

	private Activity activity;

	private String lookUp(int mode, Class<? extends Activity> panel, String tag) throws InterruptedException {
		AlleniaManager.sdkMode = mode;
		AlleniaManager.getInstance(app, "partner_key", "partner_id").searchWord(app, "able", null, false);
		activity = Robolectric.buildActivity(panel, shadowOf(app).getNextStartedActivity()).setup().get();
		return ((TextView) LocalWordStockTest.waitFor(activity, tag)).getText().toString();
	}

	private void appIsTooOld() {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "5.0.0";
	}

	@Test
	public void popPanelShowsTheAppsEntry() throws Exception {
		assertTrue(lookUp(1, AlleniaPopActivity.class, "allenia_pop_result_item_def").contains("能够的"));
	}

	@Test
	public void bubblePanelShowsTheAppsEntry() throws Exception {
		assertTrue(lookUp(2, AlleniaSdkBActivity.class, "allenia_sdkb_search_result_content_textDef").contains("能够的"));
	}

	@Test
	public void localPanelLooksUpTheInstalledWordStock() throws Exception {
		String dir = FileUtil.getDictDir(app);
		FileUtil.copyAssetFile(app, "allenia_sdk_res", "allenia_sdk_ciku", dir);
		TaskResult install = new TaskResult();
		install.args = new Object[] { dir, dir + "allenia_sdk_ciku" };
		assertEquals("ok", AlleniaDataBusiness.checkDictStatus(install).status);
		assertTrue(lookUp(3, AlleniaSdkCActivity.class, "allenia_pop_result_item_def").contains("能够的"));
	}

	@Test
	public void panelDInstallsTheDownloadedWordStockWhenTheAppIsTooOld() throws Exception {
		appIsTooOld();
		FileUtil.copyAssetFile(app, "allenia_sdk_res", "allenia_sdk_ciku", FileUtil.getDictBasePath(app));
		assertTrue(lookUp(4, AlleniaSdkDActivity.class, "allenia_sdkb_search_result_content_textDef").contains("能够的"));
	}

	@Test
	public void panelGLooksTheWordUpOnTheWebWhenTheAppIsTooOld() throws Exception {
		BackendServer.start();
		appIsTooOld();
		assertTrue(lookUp(7, AlleniaSdkGActivity.class, "allenia_sdkb_search_result_content_textDef").contains("能够的"));
	}

	@Test
	public void webRowSoundIsDownloadedAndPlayed() throws Exception {
		BackendServer.start();
		appIsTooOld();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		lookUp(7, AlleniaSdkGActivity.class, "allenia_sdkb_search_result_content_textDef");
		activity.getWindow().getDecorView().findViewWithTag("allenia_sdkb_search_result_content_sound").performClick();
		for (int i = 0; i < 200 && !AudioPlayer.isPlaying(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue(new File(FileUtil.getSoundDir(app) + Md5Util.md5("http://audio.wordbook.example/able.mp3?t=1")).length() > 0);
		assertTrue(AudioPlayer.isPlaying());
	}
}
