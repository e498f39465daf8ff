/*
 * Robolectric tests of the page that lists a word-book category's words: the bookmark and display
 * options that must survive reopening, pronunciation, the full entry, the card mode, moving words,
 * and importing a list. Before each test, setUp closes the database and then creates the
 * directories, the tables and the default category. open makes a category with its words only if
 * that category is missing, then clicks it on the home list. It builds the word page from the
 * intent the home screen started and waits until the words have loaded. rowView and touch let the
 * tests act on single rows and cards, and helpers shared with the account and word-book tests find
 * categories and rows.
 */
package cn.soldedor.android.pro.activity;

import static cn.soldedor.android.pro.activity.AccountTest.toast;
import static cn.soldedor.android.pro.activity.AccountTest.waitUntil;
import static cn.soldedor.android.pro.activity.WordBookTest.addCategory;
import static cn.soldedor.android.pro.activity.WordBookTest.addWord;
import static cn.soldedor.android.pro.activity.WordBookTest.category;
import static cn.soldedor.android.pro.activity.WordBookTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

/** A category's words: bookmark, display options, sound, full entry, cards, moving. */
@RunWith(RobolectricTestRunner.class)
public class WordBookReviewTest {

	@Before
	public void setUp() {
		LogUtil.enabled = true;
		BackendServer.start();
		// Closes the database first, then makes the directories, the tables and the default
		// category in that order for every test.
		ScbDao.closeDatabase();
		DataManager.createDictDirectories();
		DbUtils.createAllTables();
		ScbDao.ensureDefaultCategory();
	}

	/** Opens the category from the word-book home, making it with its words (uwid, key, ...) first. */
	static ActivityController<MemoWordActivity> open(String name, String... words) throws InterruptedException {
		MemoActivity memo = Robolectric.setupActivity(MemoActivity.class);
		if (category(name) == null) {
			addCategory(memo, name);
			for (int i = 0; i < words.length; i += 2) {
				addWord(category(name), words[i], words[i + 1]);
			}
			// A new home screen is built so that the list read below is loaded after the category
			// was added.
			memo = Robolectric.setupActivity(MemoActivity.class);
		}
		ListView list = (ListView) memo.findViewById(R.id.lv_category);
		shadowOf(list).performItemClick(row(list, 0, name));
		ActivityController<MemoWordActivity> page = Robolectric.buildActivity(MemoWordActivity.class,
				shadowOf(memo).getNextStartedActivity()).setup();
		// Returns only after the word list is set and the page is no longer busy, so the tests
		// never see a half-loaded adapter.
		waitUntil(() -> page.get().words != null && !page.get().busy);
		return page;
	}

	/**
	 * Searches the adapter for the row whose entry equals key and builds a new view for it with no
	 * view to reuse, so state read after a click needs a fresh call; returns null when no row
	 * matches.
	 */
	static View rowView(MemoWordActivity page, String key) {
		ListView list = (ListView) page.findViewById(R.id.play_list);
		for (int i = 0; i < page.adapter.getCount(); i++) {
			if (key.equals(((ResultItem) page.adapter.getItem(i)).getEntry())) {
				return page.adapter.getView(i, null, list);
			}
		}
		return null;
	}

	/**
	 * Each x becomes one event at y 200, 20 ms apart: the first is DOWN, the last is UP and any in
	 * between are MOVE. For example, (300, 200, 50) gives DOWN at 300, MOVE at 200 and UP at 50, a
	 * 250 px leftward fling, while a single x sends only DOWN. One second of looper time follows
	 * so animations and posts can finish.
	 */
	static void touch(View view, float... xs) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 200, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void bookmarkAWordAndKeepTheDisplayOptions() throws InterruptedException {
		ActivityController<MemoWordActivity> first = open("考研", "1001", "able", "1002", "about");
		rowView(first.get(), "about").findViewById(R.id.button_expand).performClick();
		first.get().findViewById(R.id.sort_btn).performClick();
		// The latest popup is the menu opened by the sort button.
		shadowOf(first.get().getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_item_write).performClick();
		// Destroying the page and reopening the category checks that the bookmark and the display
		// option were saved.
		first.pause().stop().destroy();
		MemoWordActivity page = open("考研").get();
		assertFalse(page.categoryFilter.firstRowLeft);
		View about = rowView(page, "about");
		assertEquals(View.VISIBLE, about.findViewById(R.id.favorite_mark).getVisibility());
		about.findViewById(R.id.button_expand).performClick();
		// The row is fetched again because the view from before the click was built separately and
		// is not updated.
		assertEquals(View.INVISIBLE, rowView(page, "about").findViewById(R.id.favorite_mark).getVisibility());
	}

	@Test
	public void pronounceAWordAndOpenItsEntry() throws InterruptedException {
		// Every media source reports a 60000 ms duration and no preparation delay, so playback can
		// start during the test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MemoWordActivity page = open("托福", "1001", "able").get();
		rowView(page, "able").findViewById(R.id.button_speak).performClick();
		waitUntil(AudioPlayer::isPlaying);
		rowView(page, "able").findViewById(R.id.button_collapse).performClick();
		WordDetailActivity entry = Robolectric.buildActivity(WordDetailActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		TextView word = (TextView) entry.findViewById(R.id.word_txt);
		waitUntil(() -> "able".equals(word.getText().toString()));
	}

	@Test
	public void flingAndFlipTheCards() throws InterruptedException {
		MemoWordActivity page = open("雅思", "1001", "able", "1002", "about").get();
		page.findViewById(R.id.mode_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The first card's word is recorded because either word may come first; after the fling,
		// the other word must be shown at index 2.
		String shown = page.frontCard.currentWord;
		touch(page.frontCard.rootView, 300, 200, 50);
		assertEquals(2, page.frontCard.currentIndex);
		assertEquals("able".equals(shown) ? "about" : "able", page.frontCard.currentWord);
		// DOWN and UP at the same x make a tap, which should expand the card.
		touch(page.frontCard.rootView, 100, 100);
		assertTrue(page.frontCard.expanded);
		assertEquals(View.VISIBLE, page.frontCard.expandedView.getVisibility());
		page.frontCard.rootView.findViewById(R.id.btn_del_word).performClick();
		// The delete button must start a screen whose INDEX extra equals the card's position; the
		// default of -1 shows up if the extra is missing.
		assertEquals(page.frontCard.position, shadowOf(page).getNextStartedActivity().getIntExtra("INDEX", -1));
	}

	@Test
	public void moveWordsToAnotherCategory() throws InterruptedException {
		MemoWordActivity page = open("六级", "1001", "able", "1002", "about").get();
		// The target category is added from a new home screen while the word page stays open.
		addCategory(Robolectric.setupActivity(MemoActivity.class), "复习");
		page.findViewById(R.id.head_btn_right).performClick();
		EditWordActivity edit = Robolectric.buildActivity(EditWordActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) edit.findViewById(R.id.word_list);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.checkbox_result_item).performClick();
		edit.findViewById(R.id.move_category).performClick();
		// The most recent dialog is the category picker opened by the move button.
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView lists = (ListView) picker.findViewById(R.id.category_picker_list);
		shadowOf(lists).performItemClick(row(lists, 0, "复习"));
		picker.findViewById(R.id.dialog_btn_yes).performClick();
		assertEquals(edit.getString(R.string.move_word_success), toast());
		// Moving the one checked word leaves one row here and puts one word in the target
		// category.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(1, category("复习").getCount());
	}

	@Test
	public void importAListFromTheShareRow() throws InterruptedException {
		// what the splash does: the built-in dictionaries load
		LocalSearch2.getInstance().startLoading();
		// Waits until the dictionaries report that loading has finished before the home screen is
		// built.
		waitUntil(() -> !LocalSearch4.isBusy());
		ActivityController<MemoActivity> memo = Robolectric.buildActivity(MemoActivity.class).setup();
		ListView list = (ListView) memo.get().findViewById(R.id.lv_category);
		shadowOf(list).performItemClick(row(list, 1, null));
		Intent intent = shadowOf(memo.get()).getNextStartedActivityForResult().intent;
		assertEquals(ShareScbActivity.class.getName(), intent.getComponent().getClassName());
		ShareScbActivity share = Robolectric.buildActivity(ShareScbActivity.class, intent).setup().get();
		// The home screen is paused while the share screen is in front, then gets the share
		// screen's result code by hand and is resumed, as happens on return.
		memo.pause();
		share.findViewById(R.id.word_add).performClick();
		share.findViewById(R.id.primary_button).performClick();
		waitUntil(() -> category("常用词汇") != null);
		share.findViewById(R.id.action_bar_back).performClick();
		shadowOf(memo.get()).receiveResult(intent, shadowOf(share).getResultCode(), null);
		memo.resume();
		assertTrue(row(list, 0, "常用词汇") >= 0);
		MemoWordActivity words = open("常用词汇").get();
		// The word page is expected to hold one item more than the category's stored count.
		assertEquals(category("常用词汇").getCount() + 1, words.words.size());
	}
}
