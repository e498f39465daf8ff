/*
 * Drives the offline pack screen end to end under Robolectric. Each test starts from openList,
 * which prepares storage, directories and tables and waits for the three pack rows, then works one
 * row through helpers that reach the same views a user's taps would. item finds a row's CikuItem
 * by package name, act taps its action and accepts any prompt that tap raises, labels and shown
 * read back what the row draws, and confirm taps a row button and accepts its dialog. Progress is
 * watched by polling item.state with waitUntil, which pumps the main looper so posted work lands.
 * closeStores resets the databases, search caches and pack preferences between tests.
 */
package cn.soldedor.android.pro.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.DictionaryActivity;
import cn.soldedor.android.pro.activity.ImportOfflinePackageActivity;
import cn.soldedor.android.pro.activity.OffLineCikuDownLoadActivity;
import cn.soldedor.android.pro.activity.SearchJobsTest;
import cn.soldedor.android.pro.activity.SelectFileActivity;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.DictDao;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;
import cn.soldedor.host.CenterBackend;

@RunWith(RobolectricTestRunner.class)
public class OfflinePackTest {

	/**
	 * The screen under test; openList replaces it when called again, and every helper reads the
	 * list from whichever instance is current.
	 */
	private OffLineCikuDownLoadActivity screen;

	@Before
	public void openList() throws Exception {
		LogUtil.enabled = true;
		BackendServer.start();
		// What the device and the splash provide: free storage, the app's directories and tables.
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		DataManager.createDictDirectories();
		DbUtils.createAllTables();
		screen = Robolectric.setupActivity(OffLineCikuDownLoadActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.ciku_listview);
		// The list fills in the background, so the test waits for all three rows before any helper
		// indexes into the adapter.
		waitUntil(() -> list.getAdapter().getCount() == 3);
	}

	/** Each test is a fresh install: the next one opens its own databases and packs. */
	@After
	public void closeStores() {
		// Databases close first, then the LocalSearch4 and LocalSearch3 state built from this
		// test's installs is reset, so no word or sound from one test answers in the next.
		DbUtils.closeAllDatabases();
		LocalSearch4.reloadAll();
		LocalSearch3.releaseAll();
		// The settings outlive the app in this JVM: the packs' registrations go with the install.
		for (String prefKey : new String[] { "1", "2", "3" }) {
			// Only keys "1" to "3" are removed; a registration stored under any other key would
			// carry over into the next test.
			PreferenceStore.getInstance().removeTelletoValue(prefKey);
		}
	}

	/**
	 * Polls up to 1000 times: each round runs every main-looper task that is due, then sleeps 10
	 * ms, so background work gets at least about 10 seconds. Idling is what lets results posted to
	 * the main thread reach CikuItem fields and views. The final assertTrue turns a timeout into a
	 * failure instead of letting the test go on with stale state.
	 */
	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Linear scan for the row whose packageName matches; returns null when none does. The other
	 * helpers compare adapter items with this result by identity, so they rely on the adapter
	 * returning the same instance as a download progresses.
	 */
	private CikuItem item(String name) {
		ListView list = (ListView) screen.findViewById(R.id.ciku_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			CikuItem item = (CikuItem) list.getAdapter().getItem(i);
			if (item.packageName.equals(name)) {
				return item;
			}
		}
		return null;
	}

	/** The row's status and action labels as drawn. */
	private String labels(String name) {
		ListView list = (ListView) screen.findViewById(R.id.ciku_listview);
		int position = 0;
		// item(name) is looked up again on each step; the loop stops at the first position holding
		// that exact object.
		while (list.getAdapter().getItem(position) != item(name)) {
			position++;
		}
		// A fresh row is built with no view to reuse, so the text reflects the item's current
		// state rather than what a recycled on-screen row last showed.
		View row = list.getAdapter().getView(position, null, list);
		String action = ((TextView) row.findViewById(R.id.download_item_text_action)).getText().toString();
		// Joined by a space and trimmed, so an empty action leaves just the status: a paused pack
		// reads "已暂停", a downloaded one "已下载 安装".
		return (((TextView) row.findViewById(R.id.download_item_text_status)).getText() + " " + action).trim();
	}

	/** Taps the row's action; off Wi-Fi the app asks first, and the test goes on. */
	private void act(String name) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.ciku_listview);
		CikuItem item = item(name);
		int position = 0;
		while (list.getAdapter().getItem(position) != item) {
			position++;
		}
		// Remembered before the click because getLatestDialog keeps returning an older dialog;
		// only a dialog this click opened is answered.
		Dialog before = ShadowDialog.getLatestDialog();
		list.getAdapter().getView(position, null, list).findViewById(R.id.download_item_action_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirms only a new dialog that is still showing and has the down_cancel_ok button; a
		// tap that starts the work directly leaves nothing to answer.
		if (dialog != before && dialog != null && dialog.findViewById(R.id.down_cancel_ok) != null && dialog.isShowing()) {
			dialog.findViewById(R.id.down_cancel_ok).performClick();
		}
	}

	@Test
	public void incrementPackResumesAfterABreakAndAnswersWhatTheBuiltInLacks() throws Exception {
		DictionaryActivity search = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		// before the pack, the word is unknown
		((TextView) search.findViewById(R.id.word_search)).setText("有能力的");
		search.findViewById(R.id.search_icon).performClick();
		SearchJobsTest.waitFor(() -> SearchJobsTest.shownText(search.getWindow().getDecorView()).contains("|暂无内容|"));
		CikuItem item = item("increase.zip");
		// With breakAt set, the first download ends with the item at state 2 and no task left in
		// DownloadTaskManager. The finally resets it to -1 even when the wait fails, so the resume
		// below and later tests run unbroken.
		CenterBackend.breakAt = 4000;
		try {
			act("increase.zip");
			waitUntil(() -> item.state == 2 && DownloadTaskManager.getInstance().hasTasks() == false);
		} finally {
			CenterBackend.breakAt = -1;
		}
		assertEquals("已暂停", labels("increase.zip"));
		// The second tap resumes to state 3 with "已下载 安装"; the third installs, reaching state 4.
		act("increase.zip");
		waitUntil(() -> item.state == 3);
		assertEquals("已下载 安装", labels("increase.zip"));
		act("increase.zip");
		waitUntil(() -> item.state == 4);
		// The same word that found nothing before the pack now shows "able", which proves the
		// install reached what the dictionary screen searches.
		SearchJobsTest.lookUp(search, "有能力的");
		SearchJobsTest.waitFor(() -> SearchJobsTest.shownText(search.findViewById(R.id.word_detail_view_pager)).contains("|able|"));
	}

	@Test
	public void voicePackComesInSlicesFromTwoMirrorsAndSpeaksOffline() throws Exception {
		CikuItem item = item("amemale.audio");
		// The first tap downloads to state 3 and the second installs. Here no state 4 is awaited;
		// the test polls until LocalSearch3 can return the sound file.
		act("amemale.audio");
		waitUntil(() -> item.state == 3);
		act("amemale.audio");
		String soundId = LocalSearch3.getSoundId("apple", "apple", "mu");
		waitUntil(() -> LocalSearch3.getInstance().getSoundFile(soundId, 1) != null);
		// The file's text is compared, not just its presence, so an empty file or one from another
		// pack fails.
		assertEquals("ID3 amemale apple", DataManager.readFileText(LocalSearch3.getInstance().getSoundFile(soundId, 1)));
	}

	@Test
	public void downloadedPackIsSharedByItsName() throws Exception {
		CikuItem item = item("amemale.audio");
		act("amemale.audio");
		waitUntil(() -> item.state == 3);
		// the device's Bluetooth sender; the share is asked from the row's hidden button, through the screen's handler
		ResolveInfo bluetooth = new ResolveInfo();
		bluetooth.activityInfo = new ActivityInfo();
		bluetooth.activityInfo.packageName = "com.android.bluetooth";
		bluetooth.activityInfo.name = "com.android.bluetooth.opp.BluetoothOppLauncherActivity";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), bluetooth);
		ListView list = (ListView) screen.findViewById(R.id.ciku_listview);
		int position = 0;
		while (list.getAdapter().getItem(position) != item) {
			position++;
		}
		// onClick is called directly with the hidden button taken from a freshly built row, since
		// that button is not reachable by a tap.
		screen.onClick(list.getAdapter().getView(position, null, list).findViewById(R.id.download_button_hidden));
		assertEquals("确定分享美式男声发音包?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.down_cancel_title)).getText().toString());
	}

	@Test
	public void slicedPackResumesAfterABreak() throws Exception {
		CikuItem item = item("amemale.audio");
		// The same break-and-resume pattern as the increment pack, on the voice pack, with a
		// different break point; resuming must still reach state 3.
		CenterBackend.breakAt = 14000;
		try {
			act("amemale.audio");
			waitUntil(() -> item.state == 2 && !DownloadTaskManager.getInstance().hasTasks());
		} finally {
			CenterBackend.breakAt = -1;
		}
		act("amemale.audio");
		waitUntil(() -> item.state == 3);
	}

	@Test
	public void bundleGoesIntoTheWordTable() throws Exception {
		CikuItem item = item("base_ec.dict");
		act("base_ec.dict");
		waitUntil(() -> item.state == 3);
		act("base_ec.dict");
		// The install counts only once word "1001" is in the table. The cached LocalSearch4 entry
		// then carries the bundle's first base definition.
		waitUntil(() -> DictDao.getWord("1001") != null);
		assertEquals("adj. 能够的；有能力的", LocalSearch4.findCachedEntry("1001", null).getBaseDefinitions().get(0));
		waitUntil(() -> item.state == 4);
		// openList runs again on the same databases and builds a new screen, so the state 4
		// asserted next comes from what was stored, not from the old screen's CikuItem.
		openList();
		assertEquals(4, item("base_ec.dict").state);
		DictionaryActivity search = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		SearchJobsTest.lookUp(search, "able");
		search.findViewById(R.id.word_label_sentence).performClick();
		// the bundle's own sentence, under no part of speech as the online answer has
		SearchJobsTest.waitFor(() -> SearchJobsTest.shownText(search.findViewById(R.id.word_detail_view_pager))
				.contains("词典例句|1.|The word \"able\" is in the list."));
	}

	@Test
	public void damagedPackIsRefused() throws Exception {
		CikuItem item = item("amemale.audio");
		// With the name in DAMAGED, the download must end at state 2 with no tasks. The finally
		// clears the set even if the wait fails.
		CenterBackend.DAMAGED.add("amemale.audio");
		try {
			act("amemale.audio");
			waitUntil(() -> item.state == 2 && !DownloadTaskManager.getInstance().hasTasks());
		} finally {
			CenterBackend.DAMAGED.clear();
		}
		// No .audio file may be left behind after the refusal.
		assertNull(DataManager.findExistingFilePath("amemale.audio", ".audio", false));
	}
	/** Whether the row on the screen shows the view. */
	private boolean shown(String name, int id) {
		// Unlike labels, this looks at the rows actually laid out. It idles the looper so a
		// pending layout is done, maps each child index to its adapter position through
		// getFirstVisiblePosition, and throws rather than returning false when the row is off
		// screen.
		ListView list = (ListView) screen.findViewById(R.id.ciku_listview);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) == item(name)) {
				return list.getChildAt(i).findViewById(id).isShown();
			}
		}
		throw new AssertionError(name + " not on the screen");
	}

	/** Taps one of the row's buttons and confirms the dialog it puts up. */
	private void confirm(String name, int button) {
		ListView list = (ListView) screen.findViewById(R.id.ciku_listview);
		int position = 0;
		while (list.getAdapter().getItem(position) != item(name)) {
			position++;
		}
		// Precondition: the tap must put up a dialog with down_cancel_ok, because getLatestDialog
		// is used without comparing it to an earlier one.
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.down_cancel_ok).performClick();
	}

	@Test
	public void rowsCancelAndDeleteTheirPacks() throws Exception {
		CikuItem partial = item("increase.zip");
		CenterBackend.breakAt = 4000;
		try {
			act("increase.zip");
			waitUntil(() -> partial.state == 2 && !DownloadTaskManager.getInstance().hasTasks());
		} finally {
			CenterBackend.breakAt = -1;
		}
		// Cancelling the paused download with the right button returns the row to state 0, hides
		// that button and leaves no .zip file.
		confirm("increase.zip", R.id.download_button_right);
		assertEquals(0, partial.state);
		assertTrue(!shown("increase.zip", R.id.download_button_right));
		assertNull(DataManager.findExistingFilePath("increase.zip", ".zip", true));

		CikuItem bundle = item("base_ec.dict");
		act("base_ec.dict");
		waitUntil(() -> bundle.state == 3);
		// The left button appears once the bundle has downloaded; confirming it returns the row to
		// state 0, hides the button and removes the .dict file.
		assertTrue(shown("base_ec.dict", R.id.download_button_left));
		confirm("base_ec.dict", R.id.download_button_left);
		assertEquals(0, bundle.state);
		assertTrue(!shown("base_ec.dict", R.id.download_button_left));
		assertNull(DataManager.findExistingFilePath("base_ec.dict", ".dict", false));
	}
	@Test
	public void packImportedFromStorageInstallsFromItsRow() throws Exception {
		byte[] pack;
		// The pack's bytes come from the test backend's file address, so the imported file is
		// exactly what a download would fetch.
		try (InputStream in = new URL("http://capi.example/ciku/files/base_ec.dict").openStream()) {
			pack = in.readAllBytes();
		}
		// The device has a card now, with the pack on it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Run again after mounting, so the directories exist on the now-present card before the
		// file is written there.
		DataManager.createDictDirectories();
		DataManager.writeBytes(DataManager.getExternalStoragePath() + "/base_ec.dict", pack);
		screen.findViewById(R.id.importButton).performClick();
		// Robolectric records started activities but does not run them, so each hop is built by
		// hand from its recorded intent: the screen starts ImportOfflinePackageActivity, which
		// starts SelectFileActivity.
		Intent toImport = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity importer = Robolectric.buildActivity(ImportOfflinePackageActivity.class, toImport).setup().get();
		Intent toSelect = shadowOf(importer).getNextStartedActivityForResult().intent;
		SelectFileActivity select = Robolectric.buildActivity(SelectFileActivity.class, toSelect).setup().get();
		ListView files = (ListView) select.findViewById(R.id.file_list);
		int position = 0;
		while (!((File) files.getAdapter().getItem(position)).getName().equals("base_ec.dict")) {
			position++;
		}
		files.performItemClick(null, position, 0);
		// Results travel back by hand in reverse order: the selection goes to the importer, and
		// once the importer is finishing, its result goes to the screen.
		shadowOf(importer).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		waitUntil(importer::isFinishing);
		shadowOf(screen).receiveResult(toImport, shadowOf(importer).getResultCode(), shadowOf(importer).getResultIntent());
		// An imported pack lands at state 3, as after a download, so one tap installs it.
		assertEquals(3, item("base_ec.dict").state);
		act("base_ec.dict");
		waitUntil(() -> DictDao.getWord("1001") != null);
	}
}
