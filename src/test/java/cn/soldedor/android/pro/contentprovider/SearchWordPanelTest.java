/*
 * Drives the SDK's look-up panel for the word able from end to end under Robolectric. Before each
 * test, openPanel starts the app, runs the search and builds the panel from the intent that the
 * search started. Each test then taps one control of the result row and checks what the provider
 * did with it. The helper row reads the panel that openPanel built, so it can only run after
 * setup. It also blocks until the definition view exists, so the row's other views are in place
 * before any click.
 */
package cn.soldedor.android.pro.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.DictionaryActivity;
import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.util.AlleniaSearchHelper;
import cn.soldedor.android.pro.util.AudioPlayer;

import com.allenia.dict.sdk.tool.AlleniaManager;
import com.allenia.dict.sdk.view.AlleniaSdkEActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.allenia.dict.sdk.LocalWordStockTest;

/**
 * The clipboard watcher's look-up: the default panel (E) asks this app's provider (registered in
 * the manifest), which first asks for the app's start (init_app loads the dictionaries), then
 * answers the word's row; the row's sound, word-book and detail taps go back to the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWordPanelTest {

	/**
	 * Shared by every test and reassigned in openPanel before each one, so no panel carries over
	 * between tests.
	 */
	private Application app;
	private Activity panel;

	@Before
	public void openPanel() throws Exception {
		// Starts the app before the search, because the panel's answer depends on the app's start
		// as the class comment describes.
		StartSyncTest.start();
		app = RuntimeEnvironment.getApplication();
		// Set before searchWord, since the panel built on the next line comes from the activity
		// that search starts.
		AlleniaManager.sdkMode = 5;
		AlleniaSearchHelper.searchWord(app, "able");
		// getNextStartedActivity takes the intent the search just started, so the panel is built
		// with the search's extras.
		panel = Robolectric.buildActivity(AlleniaSdkEActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/**
	 * Waits for the definition text before looking up by tag, because the row's views only appear
	 * once the answer is shown. findViewWithTag returns null for a tag that is not in the panel.
	 */
	private View row(String tag) throws InterruptedException {
		LocalWordStockTest.waitFor(panel, "allenia_sdkb_search_result_content_textDef");
		return panel.getWindow().getDecorView().findViewWithTag(tag);
	}

	@Test
	public void soundIsFetchedByTheAppAndPlayed() throws Exception {
		// Gives every media source a 60000 ms duration and no preparation delay, so the shadow
		// player can prepare and start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		row("allenia_sdkb_search_result_content_sound").performClick();
		// Polls instead of asserting at once, because the sound is fetched through the app before
		// it plays.
		StartSyncTest.await(AudioPlayer::isPlaying);
	}

	@Test
	public void entryIsAddedToTheWordBook() throws Exception {
		ImageView add = (ImageView) row("allenia_sdkb_search_result_content_scb");
		add.performClick();
		// The icon switching to the already-added drawable is the visible sign that the entry was
		// stored.
		assertEquals(R.drawable.allenia_pop_already_add, shadowOf(add.getDrawable()).getCreatedFromResId());
	}

	/** A synced default book (stat 0) that was removed is revived under its old id for the entry. */
	@Test
	public void entryIsAddedAfterTheSyncedDefaultBookWasRemoved() throws Exception {
		// Ensures the default book exists, marks it as synced (stat 0) and deletes it, so the tap
		// below has to revive that book rather than find it live.
		ScbDao.ensureDefaultCategory();
		ListItem book = ScbDao.loadCategoryByName("0", "生词本1");
		book.setStat(0);
		ScbDao.deleteCategories(Arrays.asList(book));
		ImageView add = (ImageView) row("allenia_sdkb_search_result_content_scb");
		add.performClick();
		assertEquals(R.drawable.allenia_pop_already_add, shadowOf(add.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tappingTheRowOpensTheWordInTheApp() throws Exception {
		row("allenia_sdkb_search_result_content_item").performClick();
		// Awaited because the tap goes through the provider before the app's activity starts. peek
		// leaves the intent queued for getNextStartedActivity on the next line.
		StartSyncTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(DictionaryActivity.class.getName(), started.getComponent().getClassName());
		// INPUT_KEY carries the searched word, able, to the dictionary page.
		assertEquals("able", started.getStringExtra("INPUT_KEY"));
	}
}
