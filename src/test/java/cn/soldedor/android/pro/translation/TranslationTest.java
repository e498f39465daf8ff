/*
 * Drives TranslationActivity under Robolectric against an in-process backend by typing text into
 * the edit box, clicking the detect button and reading the result rows the list view draws.
 * startServer runs before each test: it starts that backend, rebuilds the dictionary directories
 * and tables, and empties the translation history, so row counts start from zero. Translation
 * finishes on another thread. lastRow polls the newest adapter item while pumping the main looper,
 * then lays the list out by hand so its row views exist. The one test that reroutes the backend
 * reinstalls the translation routes in a finally block, so later tests see the normal answers.
 */
package cn.soldedor.android.pro.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.TranslationActivity;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.TranslationHistoryDao;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.view.SoundImageView;
import cn.soldedor.host.BackendServer;
import cn.soldedor.host.BackendServer.Answer;
import cn.soldedor.host.TranslationServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

	@Before
	public void startServer() {
		LogUtil.enabled = true;
		BackendServer.start();
		// As the start does.
		DataManager.createDictDirectories();
		DbUtils.createAllTables();
		TranslationHistoryDao.createTable();
		// The history test counts rows, so rows left by an earlier test would throw those counts
		// off.
		TranslationHistoryDao.clearTranslations();
	}

	/** Waits for the translation thread's result and lays the list out again. */
	private static ViewTranslationUnit lastRow(TranslationActivity activity) throws InterruptedException {
		// The adapter holds one entry after the translations: the tests read getCount() - 1 as the
		// number of rows, and item 0 is the oldest. So count - 2 is the newest translation, and
		// state 0 is treated as not done yet. The wait is at most 100 rounds of 50 ms, about 5
		// seconds. It ends without failing, and a later assertion then catches a missing result.
		for (int i = 0; i < 100 && activity.resultAdapter.getItemAt(activity.resultAdapter.getCount() - 2).getState() == 0; i++) {
			Thread.sleep(50);
			// Runs the tasks the worker thread posted to the main thread, such as the adapter
			// update that changes the state.
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListView list = activity.resultList;
		// Robolectric does not lay views out by itself, and a ListView only creates children for
		// rows that fit. Measuring and laying it out 2000 px tall gives getChildAt something to
		// return.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		// Child count - 2 matches adapter position count - 2 only while every row fits in the 2000
		// px height.
		return (ViewTranslationUnit) list.getChildAt(list.getChildCount() - 2);
	}

	@Test
	public void englishSentencesComeBackInChinese() throws Exception {
		TranslationActivity activity = Robolectric.buildActivity(TranslationActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit)).setText("Read a good book. Happy friend!");
		activity.findViewById(R.id.btn_detect).performClick();

		ViewTranslationUnit row = lastRow(activity);
		// Each sentence is translated on its own, and the results are joined by a newline.
		assertEquals("读一好的书。\n快乐的朋友！", ((TextView) row.findViewById(R.id.view_translation_statustext)).getText().toString());
	}

	/**
	 * Returns as soon as the click is made, without waiting. Callers pass the activity to lastRow,
	 * which does the waiting.
	 */
	private static TranslationActivity translate(String text) {
		TranslationActivity activity = Robolectric.buildActivity(TranslationActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit)).setText(text);
		activity.findViewById(R.id.btn_detect).performClick();
		return activity;
	}

	private static String status(ViewTranslationUnit row) {
		return ((TextView) row.findViewById(R.id.view_translation_statustext)).getText().toString();
	}

	@Test
	public void withoutGoogleChineseGoesThroughMicrosoft() throws Exception {
		// Answers that translation path with a 404, so the Chinese text must be translated by the
		// other service. The expected English comes from that route.
		BackendServer.route("translate.google.cn/translate_a/t", call -> Answer.notFound());
		try {
			assertEquals("happy friend.", status(lastRow(translate("快乐的朋友。"))));
		} finally {
			// Puts back the translation routes the 404 replaced, even when the assertion fails.
			TranslationServices.install();
		}
	}

	@Test
	public void englishWordsInChineseTextStayWhole() throws Exception {
		// The expected result equals the input: the English words are not broken apart, and the
		// Chinese word is left as it is.
		assertEquals("I love 中国.", status(lastRow(translate("I love 中国."))));
	}

	@Test
	public void historyOpensOnTheNewestPageAndTheTipLoadsOlderOnes() {
		// Stores 25 history rows with ids 0 to 24 before the activity opens, so it loads them at
		// start.
		for (int i = 0; i < 25; i++) {
			TranslationItem item = new TranslationItem("city " + i);
			item.id = i;
			TranslationHistoryDao.insertTranslation(item);
		}
		TranslationActivity activity = Robolectric.buildActivity(TranslationActivity.class).setup().get();
		// Only 5 of the 25 are shown at first.
		assertEquals(5, activity.resultAdapter.getCount() - 1);
		View tip = activity.translateTip.findViewById(R.id.view_translate_tip);
		tip.performClick();
		// One tip click loads the other 20. The oldest row, "city 0", then sits at position 0 and
		// the tip hides because nothing older is left.
		assertEquals(25, activity.resultAdapter.getCount() - 1);
		assertEquals("city 0", activity.resultAdapter.getItemAt(0).text);
		assertEquals(View.GONE, tip.getVisibility());
	}

	@Test
	public void compareShowsEachSentenceAboveItsTranslation() throws Exception {
		TranslationActivity activity = translate("Happy city.");
		ViewTranslationUnit row = lastRow(activity);
		// Before comparing, the action text offers the side-by-side view. The click rebuilds the
		// row, so lastRow lays the list out again before the status is read.
		assertEquals("对照原文", ((TextView) row.findViewById(R.id.view_translation_actiontext)).getText().toString());
		row.findViewById(R.id.view_translation_actiontext).performClick();
		assertEquals("Happy city.\n快乐的城市。", status(lastRow(activity)));
	}

	@Test
	public void popupCopiesTheSourceAndDeletesTheRow() throws Exception {
		TranslationActivity activity = translate("Happy city.");
		ViewTranslationUnit row = lastRow(activity);
		// Tapping the source text opens translatedPop. Its copy button puts the source sentence on
		// the clipboard.
		row.findViewById(R.id.view_translation_sourcetext).performClick();
		activity.translatedPop.findViewById(R.id.view_translated_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Happy city.", clipboard.getText().toString());

		// Opening the popup again from the row and choosing delete must drop the row from the
		// adapter and from stored history alike.
		row.findViewById(R.id.view_translation_favo).performClick();
		activity.translatedPop.findViewById(R.id.view_translated_delete).performClick();
		assertEquals(0, activity.resultAdapter.getCount() - 1);
		assertEquals(0, TranslationHistoryDao.getPageCount());
	}

	@Test
	public void withoutARecogniserVoiceOffersTheDownload() {
		// With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
		// for an intent nothing resolves. The test expects the voice button then to show the
		// voice_msg dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		TranslationActivity activity = Robolectric.buildActivity(TranslationActivity.class).setup().get();
		activity.findViewById(R.id.btn_voice).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.voice_msg), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void shareByMessageCarriesTheShareText() {
		TranslationActivity activity = Robolectric.buildActivity(TranslationActivity.class).setup().get();
		activity.findViewById(R.id.btn_menu).performClick();
		View bySms = ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy);
		// Lets the dialog lay out, so the option's width can be compared with the window's width.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getWindow().getDecorView().getWidth(), bySms.getWidth());
		bySms.performClick();
		// The click must have started an activity. Its extras, turned into a string, must contain
		// the share text.
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(sms);
		assertTrue(String.valueOf(sms.getExtras()).contains(activity.getString(R.string.translation_share_text)));
	}

	@Test
	public void tappingTheSpeakerDownloadsTheSentenceSoundAndPlaysIt() throws Exception {
		// Gives every media source a 500 ms length, so Robolectric's MediaPlayer can be prepared
		// and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		TranslationActivity activity = translate("Happy city.");
		ViewTranslationUnit row = lastRow(activity);
		row.findViewById(R.id.view_translation_sourcesoundlayout).performClick();
		// The name the downloaded sound must be saved under, in the sound directory.
		String soundId = LocalSearch3.getSoundId("Happy city.", "me", "mu");
		File sound = new File(DataManager.getSoundDirPath(), soundId);
		// Polls for the file for up to 100 rounds of 50 ms, pumping the main looper so the
		// download's posted steps run.
		for (int i = 0; i < 100 && !sound.exists(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle after the file shows up, so the playback step posted after the download
		// runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// The saved body must be "ID3US" followed by the id, which shows the file holds the
		// backend's answer for that id.
		assertEquals("ID3US" + soundId, DataManager.readFileText(sound.getPath()));
		assertTrue(((SoundImageView) row.findViewById(R.id.view_translation_sourcesound)).playing);
	}
}
