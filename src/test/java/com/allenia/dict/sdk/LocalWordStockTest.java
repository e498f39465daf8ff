/*
 * Runs panel F's download-then-install path on an app whose versionName is forced to 5.0.0. The
 * panel is opened twice. The first time it shows 下载, and a click downloads the word stock; the
 * test waits until the file has bytes and the downloader is idle. The second time it shows 安装, and
 * a click ends in a definition and its dictionary label. open goes through
 * AlleniaManager.searchWord and builds the activity that call started. waitFor moves the main
 * looper's clock until a tagged view is visible.
 */
package com.allenia.dict.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.host.BackendServer;

import com.allenia.dict.sdk.tool.AlleniaDownloader;
import com.allenia.dict.sdk.tool.AlleniaManager;
import com.allenia.dict.sdk.tool.FileUtil;
import com.allenia.dict.sdk.view.AlleniaSdkFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Panel F (sdkMode 6) where the dictionary app is too old: it downloads the word stock, offers it
 * at the next look-up, installs it (task 7) and looks the word up in it (task 5), with the "(n)" from all.bin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalWordStockTest {

	@Test
	public void wordStockIsInstalledThenAnswersTheWord() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Setting the package's versionName to 5.0.0 makes the panel take its too-old path instead
		// of asking the app.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "5.0.0";
		BackendServer.start();
		View download = open(app).getWindow().getDecorView().findViewWithTag("allenia_sdke_download_btn2");
		assertEquals("下载", ((TextView) download).getText().toString());
		download.performClick();
		// Both conditions are needed: a non-empty file can still be growing while the download
		// runs. The second open must see the finished file.
		StartSyncTest.await(() -> new File(FileUtil.getDictBasePath(app) + "allenia_sdk_ciku").length() > 0
				&& !AlleniaDownloader.getInstance(app).isDownloading());

		// A fresh look-up, so the panel now finds the downloaded file and offers to install it.
		Activity panel = open(app);
		View install = panel.getWindow().getDecorView().findViewWithTag("allenia_sdke_download_btn2");
		assertEquals("安装", ((TextView) install).getText().toString());

		install.performClick();
		// Installing and the look-up after it finish later, so the definition view is waited for
		// rather than read at once.
		View content = waitFor(panel, "allenia_sdkb_search_result_content_textDef");
		assertTrue(((TextView) content).getText().toString().contains("能够的"));
		TextView label = (TextView) panel.getWindow().getDecorView().findViewWithTag("allenia_sdkb_search_result_content_label");
		assertEquals("示例英汉词典 :", label.getText().toString());
	}

	private static Activity open(Application app) {
		// sdkMode is static and picks which panel searchWord starts.
		AlleniaManager.sdkMode = 6;
		AlleniaManager.getInstance(app, "partner_key", "partner_id").searchWord(app, "able", null, false);
		// Takes the started intent off Robolectric's queue, so the next open reads the intent its
		// own search started.
		Intent started = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(AlleniaSdkFActivity.class, started).setup().get();
	}

	public static View waitFor(Activity activity, String tag) throws InterruptedException {
		// Up to 200 rounds, each moving the clock 20 ms and sleeping 20 ms, so background threads
		// also get time.
		for (int i = 0; i < 200; i++) {
			// The clock moves with the wait, so delayed messages (the panels' handlers) come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			View view = activity.getWindow().getDecorView().findViewWithTag(tag);
			// Unlike isShown, this checks only the view's own visibility, not that of its parents.
			if (view != null && view.getVisibility() == View.VISIBLE) {
				return view;
			}
			Thread.sleep(20);
		}
		// assertNotNull with a null value always fails, here with the tag as the message. The
		// return after it is never reached.
		assertNotNull(tag, null);
		return null;
	}
}
