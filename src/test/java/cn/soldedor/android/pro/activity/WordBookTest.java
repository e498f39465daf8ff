/*
 * Drives the word-book screens under Robolectric against the local BackendServer. Each test builds
 * activities, clicks their views, reads toasts and dialogs, then checks the result in the
 * word-book database through ScbDao or in the PreferenceStore. setUp reopens the store before
 * every test, so each test starts from the same directories, tables and default category. The
 * static helpers find categories and list rows by name, add categories through the add dialog and
 * write words straight into a category's table; WordCountTest and WordPageTest reuse them. To move
 * between screens, a test takes the intent the current activity started and builds the next
 * activity from it.
 */
package cn.soldedor.android.pro.activity;

import static cn.soldedor.android.pro.activity.AccountTest.toast;
import static cn.soldedor.android.pro.activity.AccountTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.host.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WordBookTest {

	/**
	 * The order matters. The DAO's open handle is closed before the tables are created, so the
	 * tables land in this test's files. ensureDefaultCategory runs last because it writes into
	 * those tables.
	 */
	@Before
	public void setUp() {
		LogUtil.enabled = true;
		BackendServer.start();
		ScbDao.closeDatabase();
		DataManager.createDictDirectories();
		DbUtils.createAllTables();
		ScbDao.ensureDefaultCategory();
	}

	/**
	 * Loads the categories of the current uid (getUidOrZero) and returns the first one whose name
	 * matches exactly. It returns null when none matches or when the load gives null, and tests
	 * rely on that null to assert a category is gone.
	 */
	static ListItem category(String name) {
		List<ListItem> all = ScbDao.loadCategories(PreferenceStore.getInstance().getUidOrZero(), false);
		for (int i = 0; all != null && i < all.size(); i++) {
			if (name.equals(all.get(i).getName())) {
				return all.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns the adapter position of the first item whose view type equals viewType and whose
	 * name matches. A null name matches any item of that type, and -1 means no item matched. Tests
	 * pass 0 with a category name, and 4 with null to reach the item whose click opens the add
	 * dialog.
	 */
	public static int row(ListView list, int viewType, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ListItem item = (ListItem) list.getAdapter().getItem(i);
			if (item.getViewType() == viewType && (name == null || name.equals(item.getName()))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The outcome shows only as a toast, so callers read toast() right after this returns. The
	 * dialog is found as the latest one shown, which makes the click on the add item a required
	 * first step.
	 */
	static void addCategory(MemoActivity memo, String name) {
		ListView list = (ListView) memo.findViewById(R.id.lv_category);
		shadowOf(list).performItemClick(row(list, 4, null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.tv_input_text)).setText(name);
		dialog.findViewById(R.id.btnConfirm).performClick();
	}

	/**
	 * Writes the word straight into the category's table, bypassing the screens. The category's
	 * auth and id are copied so the word belongs to it, and time and crtTime share one server-time
	 * reading. Screens already loaded do not see the word, which is why tests set up a fresh
	 * MemoActivity after calling this.
	 */
	static void addWord(ListItem category, String uwid, String key) {
		ResultItem word = new ResultItem();
		word.setUwid(uwid);
		word.setKey(key);
		word.setTime(TimeUtil.getServerTimeSeconds());
		word.setCrtTime(word.getTime());
		word.setStat(1);
		word.setAuth(category.getAuth());
		word.setCateId(category.getCategoryId());
		ScbDao.addWord(word, category.getTableName());
	}

	/**
	 * A repeated name is refused with category_exists, and a name of only spaces gets the
	 * empty-name message. So the blank check sees "  " as empty rather than as a new name.
	 */
	@Test
	public void createCategoriesAndSetTheDefault() {
		MemoActivity memo = Robolectric.setupActivity(MemoActivity.class);
		addCategory(memo, "四级");
		assertEquals(memo.getString(R.string.category_add_success), toast());
		addCategory(memo, "四级");
		assertEquals(memo.getString(R.string.category_exists), toast());
		addCategory(memo, "  ");
		assertEquals(memo.getString(R.string.category_add_cateName_isNull), toast());
		ListView list = (ListView) memo.findViewById(R.id.lv_category);
		int cet4 = row(list, 0, "四级");
		// getView builds the row off screen with the adapter's listeners bound to position cet4.
		// Clicking its image sets that category as the default.
		list.getAdapter().getView(cet4, null, list).findViewById(R.id.category_item_image).performClick();
		assertEquals(category("四级").getCategoryId(), PreferenceStore.getInstance().getDefaultCategoryIdNew());
		// A second click on the same image clears the default, leaving -999999 in the store.
		list.getAdapter().getView(cet4, null, list).findViewById(R.id.category_item_image).performClick();
		assertEquals(-999999, PreferenceStore.getInstance().getDefaultCategoryIdNew());
	}

	@Test
	public void browseMarkAndEditACategory() throws InterruptedException {
		MemoActivity memo = Robolectric.setupActivity(MemoActivity.class);
		addCategory(memo, "考研");
		addWord(category("考研"), "1001", "able");
		addWord(category("考研"), "1002", "about");
		// A new MemoActivity is needed because the first one loaded its list before addWord wrote
		// to the table.
		memo = Robolectric.setupActivity(MemoActivity.class);
		ListView list = (ListView) memo.findViewById(R.id.lv_category);
		shadowOf(list).performItemClick(row(list, 0, "考研"));
		Intent open = shadowOf(memo).getNextStartedActivity();
		MemoWordActivity words = Robolectric.buildActivity(MemoWordActivity.class, open).setup().get();
		// The word list loads asynchronously; waitUntil polls until both added words are present.
		waitUntil(() -> words.words != null && words.words.size() >= 2);
		ListView list2 = (ListView) words.findViewById(R.id.play_list);
		for (int i = 0; i < words.adapter.getCount(); i++) {
			// Matches on getWord against the id that was passed to addWord.
			if ("1001".equals(((ResultItem) words.adapter.getItem(i)).getWord())) {
				ImageView sense4 = (ImageView) words.adapter.getView(i, null, list2).findViewById(R.id.button_sense_4);
				assertNotNull(sense4.getDrawable());
				sense4.performClick();
				assertEquals(4, ((ResultItem) words.adapter.getItem(i)).getStatus());
			}
		}
		// The right header button opens the editor, which is built from the intent it started.
		words.findViewById(R.id.head_btn_right).performClick();
		EditWordActivity edit = Robolectric.buildActivity(EditWordActivity.class,
				shadowOf(words).getNextStartedActivity()).setup().get();
		assertNotNull(((ImageView) edit.findViewById(R.id.back_button)).getDrawable());
		ListView rows = (ListView) edit.findViewById(R.id.word_list);
		// Ticks only the first row. Saving and confirming then deletes it, so one of the two words
		// remains in the table.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.checkbox_result_item).performClick();
		edit.findViewById(R.id.save_fake_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_yes).performClick();
		assertEquals(1, ScbDao.loadWords(category("考研").getAuth(), category("考研").getCategoryId(),
				category("考研").getTableName(), 2, false, false).size());
	}

	@Test
	public void syncKeepsTheWordBookAcrossAFreshInstall() throws Exception {
		MemoActivity memo = Robolectric.setupActivity(MemoActivity.class);
		addCategory(memo, "托福");
		addWord(category("托福"), "1005", "across");
		// Signing in by setting uid and auth directly lets the sync screen upload under user
		// 30001.
		PreferenceStore.getInstance().setUid("30001");
		PreferenceStore.getInstance().setAuth("auth30001");
		MemoSyncActivity sync = Robolectric.setupActivity(MemoSyncActivity.class);
		assertNotNull(((ImageView) sync.findViewById(R.id.iv_summary_button)).getDrawable());
		sync.findViewById(R.id.ll_sync_upload).performClick();
		waitUntil(() -> sync.getString(R.string.sync_upload_ok).equals(toast()));
		// After the upload the local category carries the uid as its auth.
		assertEquals("30001", category("托福").getAuth());

		// The handle is closed before the file is deleted, so the following createAllTables builds
		// a new empty database rather than writing through the old handle.
		ScbDao.closeDatabase();
		new File(DataManager.getInternalDatabasePath("dict_scb.ddb")).delete();
		DbUtils.createAllTables();
		ScbDao.ensureDefaultCategory();
		assertNull(category("托福"));
		MemoSyncActivity again = Robolectric.setupActivity(MemoSyncActivity.class);
		again.findViewById(R.id.ll_sync_download).performClick();
		waitUntil(() -> again.getString(R.string.sync_download_ok).equals(toast()));
		assertNotNull(category("托福"));
		assertEquals(1, category("托福").getCount());
		// The default category was recreated locally and also comes back in the download. Exactly
		// one copy must remain for uid 30001.
		assertEquals(1, ScbDao.loadCategories("30001", false).stream().filter(c -> "生词本1".equals(c.getName())).count());
		MemoActivity book = Robolectric.setupActivity(MemoActivity.class);
		ListView list = (ListView) book.findViewById(R.id.lv_category);
		shadowOf(list).performItemClick(row(list, 0, "托福"));
		MemoWordActivity words = Robolectric.buildActivity(MemoWordActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
		waitUntil(() -> words.words != null && words.words.stream().anyMatch(word -> "across".equals(((ResultItem) word).getKey())));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSignedInUsersNameTitlesTheBookClearOfItsButtons() throws InterruptedException {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.loginQqButton).performClick();
		// The QQ login finishes LoginActivity once the username is stored, and the title reads
		// that username.
		waitUntil(login::isFinishing);
		MemoActivity memo = Robolectric.setupActivity(MemoActivity.class);
		TextView title = (TextView) memo.findViewById(R.id.tv_dict_cloud_title);
		assertEquals(PreferenceStore.getInstance().getUsername(), title.getText().toString());
		// Runs the pending layout passes so getRight and getLeft hold laid-out values.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(title.getRight() <= memo.findViewById(R.id.iv_edit_category).getLeft());
	}

	@Test
	public void taskManagerShowsTodayWithTheWordReview() {
		TaskManageActivity tasks = Robolectric.setupActivity(TaskManageActivity.class);
		ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.task_manage_list_view);
		// Group 0 is today's group; with n children its last child is at n - 1, and that child
		// must be the word review.
		int today = list.getExpandableListAdapter().getChildrenCount(0);
		assertEquals("word_review", tasks.adapter.getChild(0, today - 1).type);
	}

	/**
	 * Counts only the entries whose isDetailed is false. For example, three plain words and one
	 * detailed entry give 3.
	 */
	static int wordCount(VocalbularyActivity list) {
		int count = 0;
		for (Object word : list.words) {
			count += ((ResultItem) word).isDetailed() ? 0 : 1;
		}
		return count;
	}

	/**
	 * Waits until the pager has created both pages, clicks the grid item at position on the given
	 * page, and opens the book from the intent that click started. It returns only once the book's
	 * words have loaded.
	 */
	static VocalbularyActivity openBook(VocabularyCategoryActivity catalogue, int page, int position) throws InterruptedException {
		ViewPager pager = (ViewPager) catalogue.findViewById(R.id.pager);
		waitUntil(() -> pager.getChildCount() == 2);
		GridView grid = (GridView) pager.getChildAt(page).findViewById(R.id.lv_share_gallery);
		shadowOf(grid).performItemClick(position);
		VocalbularyActivity book = Robolectric.buildActivity(VocalbularyActivity.class,
				shadowOf(catalogue).getNextStartedActivity()).setup().get();
		waitUntil(() -> book.words != null);
		return book;
	}

	@Test
	public void browseTheCatalogueAndStudyABuiltInOrDownloadedBook() throws InterruptedException {
		VocabularyCategoryActivity catalogue = Robolectric.setupActivity(VocabularyCategoryActivity.class);
		// The first book of page 0 holds 27 words.
		assertEquals(27, wordCount(openBook(catalogue, 0, 0)));
		// Page 1's first book is fetched from the backend; it holds 7 words and leaves n.bgz in
		// the vocabulary directory.
		assertEquals(7, wordCount(openBook(catalogue, 1, 0)));
		assertTrue(new File(DataManager.getVocabularyDir() + "n.bgz").exists());
	}

	@Test
	public void studyAnExamList() throws InterruptedException {
		// With cet4 as the favorite setting, VocalbularyActivity opens that exam list even without
		// an intent.
		PreferenceStore.getInstance().setFavoriteSetting("cet4");
		VocalbularyActivity exam = Robolectric.setupActivity(VocalbularyActivity.class);
		waitUntil(() -> exam.words != null);
		assertEquals(exam.getString(R.string.cet4_key_learn), ((TextView) exam.findViewById(R.id.text_actionbar_title)).getText().toString());
		ListView rows = (ListView) exam.findViewById(R.id.list_words);
		exam.wordAdapter.getView(1, null, rows).findViewById(R.id.button_sense_3).performClick();
		assertEquals(3, ((ResultItem) exam.wordAdapter.getItem(1)).getStatus());
		// Marking row 1 changes both the adapter item and the stored list, as reloaded through
		// loadWordsFromText.
		assertEquals(3, ((ResultItem) ScbDao.loadWordsFromText(exam.state.iconUrl, "cet4", 2, false).get(1)).getStatus());
		// The fourth menu button opens the search, whose results list must show rows for "ab".
		exam.findViewById(R.id.button_menu_button4).performClick();
		((EditText) exam.findViewById(R.id.input_search)).setText("ab");
		shadowOf(Looper.getMainLooper()).idle();
		ListView found = (ListView) exam.findViewById(R.id.list_results);
		assertTrue(AccountTest.seen(found) && found.getChildCount() > 0);
	}

	@Test
	public void playABookAsFlashCardsInOrder() throws InterruptedException {
		PreferenceStore.getInstance().setScbPlayMode(1);
		VocalbularyActivity book = openBook(Robolectric.setupActivity(VocabularyCategoryActivity.class), 0, 0);
		book.findViewById(R.id.button_menu_button5).performClick();
		VocalbularyPlayActivity play = Robolectric.buildActivity(VocalbularyPlayActivity.class,
				shadowOf(book).getNextStartedActivity()).setup().get();
		TextView counter = (TextView) play.findViewById(R.id.play_info_counter);
		// The player advances on its own timer. Each round moves the looper clock 100 ms and
		// sleeps 50 ms, and at most 100 rounds give about 10 s of looper time to reach the second
		// of 27 cards.
		for (int i = 0; i < 100 && !"2/27".equals(counter.getText().toString()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertEquals("2/27", counter.getText().toString());
		assertEquals("able", ((TextView) play.currentCard.itemView.findViewById(R.id.vocabulary_list_detail_item_readings))
				.getText().toString());
		play.findViewById(R.id.optbtn).performClick();
		View options = shadowOf(play.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		options.getLocationOnScreen(at);
		// The options popup must be wider than twice its button and must end within the window's
		// height.
		assertTrue(options.getWidth() > play.findViewById(R.id.optbtn).getWidth() * 2
				&& at[1] + options.getHeight() <= play.getWindow().getDecorView().getHeight());
	}

	@Test
	public void playingWithNoWordsSaysSoAndTheModeButtonDoesNothing() {
		// Started without an intent, the player has no words.
		VocalbularyPlayActivity play = Robolectric.setupActivity(VocalbularyPlayActivity.class);
		assertEquals(View.VISIBLE, play.findViewById(R.id.play_empty_view).getVisibility());
		play.findViewById(R.id.play_mode).performClick();
		// The mode button's click leaves no tag, so the mode did not change.
		assertNull(play.findViewById(R.id.play_mode).getTag());
	}

	/**
	 * Builds a fresh row view for the first item with the given name, so the row's click listeners
	 * are bound. It returns null when no item has that name.
	 */
	static View editRow(ListView rows, String name) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (name.equals(((ListItem) rows.getAdapter().getItem(i)).getName())) {
				return rows.getAdapter().getView(i, null, rows);
			}
		}
		return null;
	}

	/**
	 * Clicking a row's title opens the rename dialog. The result arrives only as a toast, which
	 * callers read next.
	 */
	static void rename(ListView rows, String from, String to) {
		editRow(rows, from).findViewById(R.id.tableview_item_title).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.scb_dialog_data)).setText(to);
		dialog.findViewById(R.id.dialog_btn_yes).performClick();
	}

	@Test
	public void renameAndDeleteCategories() throws InterruptedException {
		MemoActivity memo = Robolectric.setupActivity(MemoActivity.class);
		addCategory(memo, "高考");
		addCategory(memo, "雅思");
		memo.findViewById(R.id.iv_edit_category).performClick();
		EditCatergloryActivity edit = Robolectric.buildActivity(EditCatergloryActivity.class,
				shadowOf(memo).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) edit.findViewById(R.id.category_list);
		// A clash with an existing name is refused and "高考" keeps its name, which is why the next
		// rename can still start from "高考".
		rename(rows, "高考", "雅思");
		assertEquals(edit.getString(R.string.category_name_exists), toast());
		rename(rows, "高考", "高考词汇");
		assertEquals(edit.getString(R.string.rename_category_success), toast());
		editRow(rows, "雅思").findViewById(R.id.tableview_item_checkbox).performClick();
		edit.findViewById(R.id.save_fake_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_yes).performClick();
		// The deletion completes asynchronously, so the test polls until the category disappears.
		waitUntil(() -> category("雅思") == null);
		assertNotNull(category("高考词汇"));
	}

	@Test
	public void sortAndSearchACategory() throws InterruptedException {
		MemoActivity memo = Robolectric.setupActivity(MemoActivity.class);
		addCategory(memo, "六级");
		addWord(category("六级"), "1001", "able");
		addWord(category("六级"), "1002", "about");
		addWord(category("六级"), "1005", "across");
		memo = Robolectric.setupActivity(MemoActivity.class);
		ListView list = (ListView) memo.findViewById(R.id.lv_category);
		shadowOf(list).performItemClick(row(list, 0, "六级"));
		MemoWordActivity words = Robolectric.buildActivity(MemoWordActivity.class,
				shadowOf(memo).getNextStartedActivity()).setup().get();
		// busy stays true while the list loads or re-sorts; the sort and search steps below need
		// it false.
		waitUntil(() -> words.words != null && !words.busy);
		words.findViewById(R.id.filter_btn).performClick();
		View sortBy = shadowOf(words.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_option_2b);
		shadowOf(Looper.getMainLooper()).idle();
		// The sort option must be wider than the filter button and visible before it is clicked.
		assertTrue(sortBy.getWidth() > words.findViewById(R.id.filter_btn).getWidth() && AccountTest.seen(sortBy));
		sortBy.performClick();
		// After sorting, "across" sits at position 1 and "able" at position 3.
		waitUntil(() -> !words.busy && "across".equals(((ResultItem) words.adapter.getItem(1)).getEntry()));
		assertEquals("able", ((ResultItem) words.adapter.getItem(3)).getEntry());
		words.findViewById(R.id.search_mode_btn).performClick();
		((EditText) words.findViewById(R.id.search_auto_complete)).setText("ab");
		// Of able, about and across, two match "ab"; the search adapter fills synchronously when
		// the text changes.
		assertEquals(2, words.searchAdapter.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AccountTest.seen(words.findViewById(R.id.search_auto_complete)));
		assertEquals(2, ((ListView) words.findViewById(R.id.list_search)).getChildCount());
		// clearing the search empties its list
		((EditText) words.findViewById(R.id.search_auto_complete)).setText("");
		assertEquals(0, words.searchAdapter.getCount());
	}

	@Test
	public void backClosesAWordListOpenedWithoutACategory() {
		// Started without an intent, the list has no category, and the back key is handled and
		// finishes it.
		MemoWordActivity words = Robolectric.setupActivity(MemoWordActivity.class);
		assertTrue(words.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(words.isFinishing());
	}
}
