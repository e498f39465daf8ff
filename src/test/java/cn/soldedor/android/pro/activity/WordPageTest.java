/*
 * Tests adding words to the word book from a dictionary page against the local backend. setUp
 * prepares the tables and default category and waits for local search to finish loading, and
 * release reloads local search after each test. lookUp opens a DictionaryActivity and searches a
 * word. The tests then tap the page's buttons, check the toast or dialog, and confirm through has
 * that the headword reached the expected category's table.
 */
package cn.soldedor.android.pro.activity;

import static cn.soldedor.android.pro.activity.AccountTest.tap;
import static cn.soldedor.android.pro.activity.AccountTest.toast;
import static cn.soldedor.android.pro.activity.AccountTest.type;
import static cn.soldedor.android.pro.activity.SearchJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

/** The word book's jobs started from a word page. */
@RunWith(RobolectricTestRunner.class)
public class WordPageTest {

	@Before
	public void setUp() throws InterruptedException {
		LogUtil.enabled = true;
		BackendServer.start();
		ScbDao.closeDatabase();
		DbUtils.createAllTables();
		DataManager.createDictDirectories();
		ScbDao.ensureDefaultCategory();
		// Starts loading local search, then sleeps in 20 ms steps until LocalSearch4 is no longer
		// busy, so lookups do not race the load.
		LocalSearch2.getInstance().startLoading();
		while (LocalSearch4.isBusy()) {
			Thread.sleep(20);
		}
	}

	@After
	public void release() {
		// Reloads local search after every test so the next test starts from a fresh load.
		LocalSearch4.reloadAll();
	}

	/**
	 * Types the word, taps search and waits until the page title shows exactly that word, so the
	 * page's tags and buttons belong to it.
	 */
	static DictionaryActivity lookUp(String word) throws InterruptedException {
		DictionaryActivity page = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		type(page, R.id.word_search, word);
		tap(page, R.id.search_icon);
		TextView title = (TextView) page.findViewById(R.id.word_title);
		waitFor(() -> word.equals(title.getText().toString()));
		return page;
	}

	/**
	 * Reads the headword from the WordDetailInfo kept as the voice button's tag and checks whether
	 * the named category's table holds it.
	 */
	static boolean has(String category, DictionaryActivity page) {
		String uwid = ((WordDetailInfo) page.findViewById(R.id.word_voice).getTag()).getHeadwordText();
		return ScbDao.hasWord(WordBookTest.category(category).getTableName(), uwid);
	}

	@Test
	public void addAWordToTheDefaultListOrAPickedOne() throws InterruptedException {
		DictionaryActivity page = lookUp("apple");
		tap(page, R.id.word_voice);
		// With only the default category, the first tap adds the word there and reports that the
		// default was set.
		assertEquals(page.getString(R.string.success_set_default_and_added), toast());
		assertTrue(has("生词本1", page));
		ImageView icon = (ImageView) page.findViewById(R.id.word_voice);
		assertEquals(R.drawable.ic_voice_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// A second tap on the same word only warns that it already exists.
		tap(page, R.id.word_voice);
		assertEquals(page.getString(R.string.warning_word_exist), toast());
		WordBookTest.addCategory(Robolectric.setupActivity(MemoActivity.class), "四级");
		// Once a second category exists, the tap opens a picker listing both categories, and the
		// pick is confirmed with sure.
		tap(page, R.id.word_voice);
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView lists = (ListView) picker.findViewById(R.id.items);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, lists.getChildCount());
		shadowOf(lists).performItemClick(WordBookTest.row(lists, 0, "四级"));
		picker.findViewById(R.id.sure).performClick();
		assertEquals(page.getString(R.string.success_added), toast());
		assertTrue(has("四级", page));
	}

	@Test
	public void addAWordWithNoListMakesOne() throws InterruptedException {
		// The database file is deleted and the tables are recreated without ensureDefaultCategory,
		// so no category exists. The tap then opens a dialog that creates one named by the label.
		ScbDao.closeDatabase();
		new File(DataManager.getInternalDatabasePath("dict_scb.ddb")).delete();
		DbUtils.createAllTables();
		DictionaryActivity page = lookUp("apple");
		tap(page, R.id.word_voice);
		Dialog create = ShadowDialog.getLatestDialog();
		((EditText) create.findViewById(R.id.label)).setText("水果");
		create.findViewById(R.id.sure).performClick();
		assertTrue(has("水果", page));
	}

	@Test
	public void wordInfoButtonShowsTheWordsFormation() throws InterruptedException {
		DictionaryActivity page = lookUp("breakfast");
		// Tapping the retry button makes the info button visible after a while, so the test waits
		// for it before tapping.
		tap(page, R.id.btn_retry);
		View info = page.findViewById(R.id.store_button);
		waitFor(() -> info.getVisibility() == View.VISIBLE);
		tap(page, R.id.store_button);
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.alert_sv_content);
		// The expected text is the dialog content as SearchJobsTest.shownText returns it.
		assertEquals("[核心词]|break  v. 打破；n. 休息|[后缀]|fast  adj. 快的|", SearchJobsTest.shownText(dialog));
	}

	@Test
	public void aWordAddedFromItsPageListsWithItsAmericanPhonetic() throws InterruptedException {
		tap(lookUp("apple"), R.id.word_voice);
		MemoActivity memo = Robolectric.setupActivity(MemoActivity.class);
		ListView books = (ListView) memo.findViewById(R.id.lv_category);
		shadowOf(books).performItemClick(WordBookTest.row(books, 0, "生词本1"));
		MemoWordActivity words = Robolectric.buildActivity(MemoWordActivity.class, shadowOf(memo).getNextStartedActivity()).setup().get();
		// Waits for two list entries and reads the row at position 1, whose phonetic must be the
		// American one.
		waitFor(() -> words.words != null && words.words.size() == 2);
		View row = words.adapter.getView(1, null, (ListView) words.findViewById(R.id.play_list));
		assertEquals("美[ˈæpl]", ((TextView) row.findViewById(R.id.phonetic_row)).getText().toString());
	}
}
