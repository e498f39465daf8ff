/*
 * Robolectric tests drive the search screen, the word-list detail pages and the quick search bar.
 * They cover typing and suggestions, offline and online look-ups, history, sounds, favourites,
 * voice search, hold-to-translate popups and the level, sentence and dictionary tabs, against the
 * local backend and the offline dictionaries. setUp repeats what the splash prepares and waits
 * until LocalSearch4 is idle; release drains the main looper and reloads the dictionaries after
 * each test. waitFor alternates advancing the looper clock with sleeping and fails after 300
 * rounds; lookUp, listPage and hold build on it and on textShowing. shownText joins the visible
 * texts with |, the form the page checks match against.
 */
package cn.soldedor.android.pro.activity;

import static cn.soldedor.android.pro.activity.AccountTest.tap;
import static cn.soldedor.android.pro.activity.AccountTest.toast;
import static cn.soldedor.android.pro.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.DictDao;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.dictionary.WordHistoryItem;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.view.SoundImageView;
import cn.soldedor.android.pro.dictionary.ListRow;
import cn.soldedor.android.pro.dictionary.PaginationPageAdapter;
import cn.soldedor.android.pro.dictionary.WordClickTextView;
import cn.soldedor.android.pro.dictionary.WordDetialPager;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.view.WordLableTextView;
import cn.soldedor.host.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	@Before
	public void setUp() throws InterruptedException {
		LogUtil.enabled = true;
		BackendServer.start();
		// what the splash does before any search screen opens (the word book's database of an earlier test closed first)
		ScbDao.closeDatabase();
		DbUtils.createAllTables();
		DataManager.createDictDirectories();
		// Loading runs in the background, so setUp polls every 20 ms, with no time limit, until
		// LocalSearch4 reports idle.
		LocalSearch2.getInstance().startLoading();
		while (LocalSearch4.isBusy()) {
			Thread.sleep(20);
		}
	}

	@After
	public void release() throws InterruptedException {
		// the pages' loads and pictures still under way end within this test, not in the next one's looper
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			Thread.sleep(20);
		}
		LocalSearch4.reloadAll();
	}

	/** Runs the main looper (clock included) and the app's threads until done. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// There are at most 300 rounds. Each advances the main looper's clock by 50 ms, running
		// tasks that fall due, and sleeps 20 ms so the app's threads progress. 300 rounds make 15
		// s of looper time and at least 6 s of real time.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// The condition is checked once more, so running out of rounds fails the test here instead
		// of letting it continue.
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void typingShowsOfflineSuggestions() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		// the screen releases the dictionaries when it opens; the first letters load them again
		type(activity, R.id.word_search, "ap");
		// Waiting for loading to end before typing more makes the next suggestions come from
		// loaded dictionaries.
		waitFor(() -> !LocalSearch4.isBusy());
		type(activity, R.id.word_search, "appl");
		ListView list = (ListView) activity.findViewById(R.id.suggestion_list);
		// The suggestion panel becoming visible marks the results, and its first row must be
		// apple.
		waitFor(() -> activity.findViewById(R.id.suggestion_panel).getVisibility() == View.VISIBLE);
		assertEquals("apple", ((ListRow) list.getAdapter().getItem(0)).getWord());
	}

	@Test
	public void searchIconLooksTheWordUpOffline() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		type(activity, R.id.word_search, "apple");
		// The search icon looks the typed word up; the title changing to that word marks the
		// result.
		tap(activity, R.id.search_icon);
		TextView title = (TextView) activity.findViewById(R.id.word_title);
		waitFor(() -> "apple".equals(title.getText().toString()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.word_detail_parent_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.word_original).getVisibility());
	}

	@Test
	public void retryLooksTheWordUpOnline() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		// The inflected form went is looked up and the title shows go, so the look-up lands on the
		// base form.
		type(activity, R.id.word_search, "went");
		tap(activity, R.id.search_icon);
		TextView title = (TextView) activity.findViewById(R.id.word_title);
		waitFor(() -> "go".equals(title.getText().toString()));
		// Retry fetches the entry from the backend; the pager having more than one page marks the
		// online result, and the title still reads go.
		activity.findViewById(R.id.btn_retry).performClick();
		WordDetialPager pager = (WordDetialPager) activity.findViewById(R.id.word_detail_view_pager);
		waitFor(() -> pager.getAdapter().getCount() > 1);
		assertEquals("go", title.getText().toString());
	}

	@Test
	public void aCachedWordOlderThanFiveDaysIsFetchedAgain() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		// A first online fetch stores the word together with its update time.
		lookUp(activity, "apple");
		activity.findViewById(R.id.btn_retry).performClick();
		WordDetialPager pager = (WordDetialPager) activity.findViewById(R.id.word_detail_view_pager);
		waitFor(() -> pager.getAdapter().getCount() > 1);
		// The headword text of the entry kept on the favourite button's tag identifies the stored
		// row.
		String uwid = ((WordDetailInfo) activity.findViewById(R.id.word_voice).getTag()).getHeadwordText();
		// six days pass
		DictDao.getDatabase().execSQL("update word set updatetime=? where uwid=?", new Object[] { System.currentTimeMillis() - 6 * 86400000L, uwid });
		assertTrue(DictDao.isExpired(uwid));
		// Looking the word up again on a new screen must fetch it anew; the wait ends when the
		// stored time is fresh again.
		lookUp(Robolectric.buildActivity(DictionaryActivity.class).setup().get(), "apple");
		waitFor(() -> !DictDao.isExpired(uwid));
	}

	@Test
	public void wordListDetailPagesGoToTheNextWord() throws Exception {
		// Two items make a list whose detail page starts at INDEX 0, apple; the next button must
		// then show 苹果.
		List<ResultItem> words = new ArrayList<>();
		for (String word : new String[] { "apple", "苹果" }) {
			ResultItem item = new ResultItem();
			item.setWord(word);
			words.add(item);
		}
		// The detail page reads its words from the application's history list, not from the
		// intent.
		DictApplication.getInstance().setHistoryList(words);
		Intent intent = new Intent().putExtra("INDEX", 0).putExtra("TITLE", "生词本");
		WordDetailActivity activity = Robolectric.buildActivity(WordDetailActivity.class, intent).setup().get();
		TextView word = (TextView) activity.findViewById(R.id.word_txt);
		WordDetialPager pager = (WordDetialPager) activity.findViewById(R.id.word_childpager);
		waitFor(() -> "apple".equals(word.getText().toString()) && pager.getAdapter().getCount() > 0);
		tap(activity, R.id.relative_search_next);
		waitFor(() -> "苹果".equals(word.getText().toString()));
	}

	/** Looks the words up one after another from the search box. */
	public static void lookUp(DictionaryActivity activity, String... words) throws InterruptedException {
		// Each word waits for its title before the next is typed, so the history records the words
		// in order.
		TextView title = (TextView) activity.findViewById(R.id.word_title);
		for (String word : words) {
			type(activity, R.id.word_search, word);
			tap(activity, R.id.search_icon);
			waitFor(() -> word.equals(title.getText().toString()));
		}
	}

	@Test
	public void historyShownOnAnEmptyBoxDeletedAndCleared() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		lookUp(activity, "apple", "苹果");
		// Clearing the box shows the history with the latest word, 苹果, first.
		tap(activity, R.id.clear_word);
		ListView list = (ListView) activity.findViewById(R.id.history_list);
		waitFor(() -> activity.findViewById(R.id.history_panel).getVisibility() == View.VISIBLE);
		assertEquals("苹果", ((WordHistoryItem) list.getAdapter().getItem(0)).getWord());
		// getView builds a row for item 0; clicking its action icon deletes 苹果, and apple moves up
		// to the top.
		list.getAdapter().getView(0, null, list).findViewById(R.id.dict_item_action_icon).performClick();
		assertEquals("apple", ((WordHistoryItem) list.getAdapter().getItem(0)).getWord());
		// Clearing everything leaves only the empty view.
		tap(activity, R.id.btn_clear);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void soundIconPlaysTheWordsSoundFromTheServer() throws Exception {
		// The shadow media player needs media info for a source. Every source is given a 500 ms
		// duration and no preparation delay, so the server's sound can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		lookUp(activity, "apple");
		SoundImageView sound = (SoundImageView) activity.findViewById(R.id.word_phonetic_sound_left);
		sound.performClick();
		// Both the icon's playing flag and the shared AudioPlayer have to report playback.
		waitFor(() -> sound.playing);
		assertTrue(AudioPlayer.isPlaying());
	}

	@Test
	public void briefPagesSoundRowPlaysTheWord() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		// a word never fetched online, so its page is the built-in brief one
		lookUp(activity, "desk");
		// prons exists only once the brief page is built, so the test waits for it before tapping.
		waitFor(() -> activity.findViewById(R.id.prons) != null);
		tap(activity, R.id.prons);
		waitFor(AudioPlayer::isPlaying);
	}

	@Test
	public void favouriteButtonAddsTheWordToTheDefaultBook() throws Exception {
		// A default word book exists first, so the button adds into it, and the toast reports it
		// as set and added.
		ScbDao.ensureDefaultCategory();
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		lookUp(activity, "apple");
		tap(activity, R.id.word_voice);
		assertEquals(activity.getString(R.string.success_set_default_and_added), toast());
		// The first entry of the screen's word list is a ListItem whose detail names the book that
		// is checked for the headword.
		ListItem book = (ListItem) activity.getWordList().get(0);
		assertTrue(ScbDao.hasWord(book.getDetail(), ((WordDetailInfo) activity.findViewById(R.id.word_voice).getTag()).getHeadwordText()));
	}

	/**
	 * The words become EXTRA_RESULTS, the candidate list a speech recognizer returns.
	 */
	static Intent heard(String... words) {
		return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
	}

	@Test
	public void quickSearchBarAndVoiceOpenTheSearchScreen() throws Exception {
		QuickSearchActivity quick = Robolectric.buildActivity(QuickSearchActivity.class).setup().get();
		tap(quick, R.id.search_text);
		// Tapping the search bar opens the search screen.
		assertEquals(DictionaryActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
		tap(quick, R.id.voice_btn);
		Intent speech = shadowOf(quick).getNextStartedActivityForResult().intent;
		// Two candidates bring up a chooser; item 1 is apple, and the search screen built from the
		// started intent looks it up.
		shadowOf(quick).receiveResult(speech, Activity.RESULT_OK, heard("apply", "apple"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent open = shadowOf(quick).getNextStartedActivity();
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class, open).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.word_title);
		waitFor(() -> "apple".equals(title.getText().toString()));
	}

	@Test
	public void voiceSearchLooksTheChosenWordUp() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		tap(activity, R.id.voice_search);
		Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
		shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, heard("苹果", "平果"));
		// Item 0 is 苹果, which this same screen looks up.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TextView title = (TextView) activity.findViewById(R.id.word_title);
		waitFor(() -> "苹果".equals(title.getText().toString()));
	}

	@Test
	public void voiceSearchWithoutARecogniserOffersOne() throws Exception {
		// With checkActivities on, starting an intent that no activity resolves throws instead of
		// being recorded, so the screen finds no recognizer and shows its message.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		tap(activity, R.id.voice_search);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.no_voice_search_service), shadowOf(dialog).getMessage().toString());
		// It is turned off again so that the positive button's ACTION_VIEW intent is recorded
		// rather than thrown.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	/** The first word-tappable text in the tree showing the word. */
	static WordClickTextView textShowing(View view, String word) {
		// The search is depth first in child order: the view itself if it is a WordClickTextView
		// whose text contains the word, otherwise the first match among its children, otherwise
		// null.
		if (view instanceof WordClickTextView && ((TextView) view).getText().toString().contains(word)) {
			return (WordClickTextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WordClickTextView found = textShowing(((ViewGroup) view).getChildAt(i), word);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void holdingAWordShowsItsTranslation() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		lookUp(activity, "苹果");
		View parent = activity.findViewById(R.id.word_detail_parent_layout);
		// The page's word-tappable text arrives later, so the test waits for it before the hold.
		waitFor(() -> textShowing(parent, "apple") != null);
		Dialog popup = hold(parent, "apple");
		assertEquals("apple", ((TextView) popup.findViewById(R.id.alert_word)).getText().toString());
		// The popup must show its favourite action.
		assertEquals(View.VISIBLE, popup.findViewById(R.id.alert_favorite).getVisibility());
		// the entry's meaning lies within the popup
		View meaning = popup.findViewById(R.id.word_content);
		int[] at = new int[2];
		// The meaning's bottom, its window y plus its height, must not pass the popup's decor
		// height, so the meaning is not cut off.
		meaning.getLocationInWindow(at);
		assertTrue(meaning.isShown() && meaning.getHeight() > 0);
		assertTrue(at[1] + meaning.getHeight() <= popup.getWindow().getDecorView().getHeight());
	}

	/** Holds the word where a page's text shows it; returns the popup that opens. */
	static Dialog hold(View parent, String word) {
		WordClickTextView text = textShowing(parent, word);
		int[] at = new int[2];
		int[] origin = new int[2];
		text.getLocationInWindow(at);
		parent.getLocationInWindow(origin);
		int start = text.getText().toString().indexOf(word);
		// The touch goes to parent, so x is the text's window x minus the parent's, plus padding,
		// plus the position two characters into the word. With the text at window x 40, the parent
		// at 0, 8 px padding and that character at 30 px, x is 78.
		float x = at[0] - origin[0] + text.getTotalPaddingLeft() + text.getLayout().getPrimaryHorizontal(start + 2);
		// y is measured from the parent in the same way, at the word line's baseline raised by 2
		// px so that the point lies on the glyphs.
		float y = at[1] - origin[1] + text.getTotalPaddingTop() + text.getLayout().getLineBaseline(text.getLayout().getLineForOffset(start)) - 2;
		parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock 400 ms between down and up makes the touch a hold rather than a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Idling runs what the release posted, so the popup exists when it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** A word list's detail page (as the word book and study lists open it) at its first word. */
	static WordDetailActivity listPage(String word) throws InterruptedException {
		// A one-word history list opens the page the way the word book does; the page is returned
		// once it shows the word.
		ResultItem item = new ResultItem();
		item.setWord(word);
		DictApplication.getInstance().setHistoryList(new ArrayList<>(Arrays.asList(item)));
		Intent intent = new Intent().putExtra("INDEX", 0).putExtra("TITLE", "生词本");
		WordDetailActivity activity = Robolectric.buildActivity(WordDetailActivity.class, intent).setup().get();
		TextView shown = (TextView) activity.findViewById(R.id.word_txt);
		waitFor(() -> word.equals(shown.getText().toString()));
		return activity;
	}

	@Test
	public void holdingAWordOnAListPageShowsItsTranslation() throws Exception {
		WordDetailActivity activity = listPage("苹果");
		View parent = activity.findViewById(R.id.detail_scroll_view);
		waitFor(() -> textShowing(parent, "apple") != null);
		Dialog popup = hold(parent, "apple");
		// This page's popup uses different view ids from the search screen's popup, and its
		// content must contain 苹果.
		assertEquals("apple", ((TextView) popup.findViewById(R.id.word_dialog_word)).getText().toString());
		assertTrue(shownText(popup.findViewById(R.id.word_dialog_content)).contains("苹果"));
	}

	@Test
	public void levelPopupOnAListPageNamesEachLevel() throws Exception {
		WordDetailActivity activity = listPage("apple");
		// Retry brings the online entry, which makes the level tab visible.
		tap(activity, R.id.btn_retry);
		View tab = activity.findViewById(R.id.word_special_tab);
		waitFor(() -> tab.getVisibility() == View.VISIBLE);
		tap(activity, R.id.word_special_tab);
		tap(activity, R.id.word_special_tab);
		// The level menu is a popup window, and the application's shadow returns the latest one.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TextView secondary = (TextView) menu.findViewById(R.id.word_filter_chuzhong);
		assertEquals("初中", secondary.getText().toString());
		secondary.performClick();
		// Choosing 初中 renames the label to chuzhong_data.
		assertEquals(activity.getString(R.string.chuzhong_data), ((TextView) activity.findViewById(R.id.word_special_label)).getText().toString());
	}

	@Test
	public void briefResultOffersOnlineAndOfflineLookUp() throws Exception {
		// on mobile data the brief result stays: its two buttons are the way on
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi info is removed and the active network becomes connected mobile data; under these
		// conditions the look-up of arm keeps its brief result.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		lookUp(activity, "arm");
		assertTrue(activity.findViewById(R.id.btn_retry).isShown());
		assertTrue(activity.findViewById(R.id.btn_offline_download).isShown());
		// The offline download button opens the offline dictionary download screen.
		tap(activity, R.id.btn_offline_download);
		assertEquals(OffLineCikuDownLoadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dictionaryTabShowsEveryArticle() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		lookUp(activity, "apple");
		tap(activity, R.id.btn_retry);
		WordDetialPager pager = (WordDetialPager) activity.findViewById(R.id.word_detail_view_pager);
		waitFor(() -> pager.getAdapter().getCount() > 1);
		// The dictionary tab's page is found through the pager's current item; 摘自 in its text
		// marks the articles as loaded.
		tap(activity, R.id.word_label_jingpin);
		View page = (View) ((PaginationPageAdapter) pager.getAdapter()).getPages().get(pager.getCurrentItem());
		waitFor(() -> shownText(page).contains("摘自"));
		ViewGroup articles = (ViewGroup) page.findViewById(R.id.dictionary_center_group_content);
		assertTrue(articles.getChildCount() > 1);
		for (int i = 0; i < articles.getChildCount(); i++) {
			// Each article must have been laid out with a width.
			assertTrue(articles.getChildAt(i).getWidth() > 0);
		}
	}

	@Test
	public void specialTabShowsTheLevelPicked() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		lookUp(activity, "apple");
		activity.findViewById(R.id.btn_retry).performClick();
		View bar = activity.findViewById(R.id.special_word_label_bar);
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		// a new user's page opens on the 汉英 card, showing the word's meaning and its phrase; the 释义 page lists the detailed definitions
		WordDetialPager pager = (WordDetialPager) activity.findViewById(R.id.word_detail_view_pager);
		// (?s) lets . match the newline inside the text apple\n苹果, and the | signs are escaped
		// because shownText joins texts with a literal |.
		waitFor(() -> shownText((View) ((PaginationPageAdapter) pager.getAdapter()).getPages().get(pager.getCurrentItem())).matches("(?s).*n\\.\\|苹果\\|.*词典\\|1\\.\\|apple\n苹果\\|.*"));
		View define = activity.findViewById(R.id.word_label_define);
		// The 释义 page is the one at the define label's index, which need not be the current page.
		waitFor(() -> shownText((View) ((PaginationPageAdapter) pager.getAdapter()).getPages().get(((WordLableTextView) define).getLabelIndex())).contains("近义翻译|n.（名词）|1.|苹果|"));
		tap(activity, R.id.special_word_label_bar);
		tap(activity, R.id.special_word_label_bar);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Each level choice renames the 汉英 label and redraws the page at that label's index; the
		// test waits on that page's text for each level.
		menu.findViewById(R.id.special_word_label_secondary).performClick();
		TextView label = (TextView) activity.findViewById(R.id.word_label_hanying);
		assertEquals(activity.getString(R.string.secondary), label.getText().toString());
		View page = (View) ((PaginationPageAdapter) pager.getAdapter()).getPages().get(((WordLableTextView) label).getLabelIndex());
		waitFor(() -> shownText(page).contains("n.（名词）\t苹果|"));
		tap(activity, R.id.special_word_label_bar);
		menu.findViewById(R.id.special_word_label_primary).performClick();
		assertEquals(activity.getString(R.string.primary), label.getText().toString());
		waitFor(() -> shownText(page).contains("(n.)\t苹果|"));
		tap(activity, R.id.special_word_label_bar);
		menu.findViewById(R.id.special_word_label_cet4).performClick();
		assertEquals(activity.getString(R.string.cet4), label.getText().toString());
		waitFor(() -> shownText(page).contains("n|苹果|其他来源|The word \"apple\" is in the list.(CET4)\n苹果|"));
		tap(activity, R.id.special_word_label_bar);
		menu.findViewById(R.id.special_word_label_gaokao).performClick();
		waitFor(() -> shownText(page).contains("n. 苹果|详情|1.|The word \"apple\" is in the list.\n苹果|"));
	}

	/** A word on the 考研 list and not on the 四级 one: its 考研 card shows its sentence, and 四级 only a tip. */
	@Test
	public void examCardsFollowTheWordLists() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		lookUp(activity, "school");
		activity.findViewById(R.id.btn_retry).performClick();
		waitFor(() -> activity.findViewById(R.id.special_word_label_bar).getVisibility() == View.VISIBLE);
		tap(activity, R.id.special_word_label_bar);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// 四级 does not list school, so choosing it only shows the cet4_tip toast.
		menu.findViewById(R.id.special_word_label_cet4).performClick();
		assertEquals(activity.getString(R.string.cet4_tip), toast());
		// 考研 does list school, so its card shows the sentence from the list.
		menu.findViewById(R.id.special_word_label_kaoyan).performClick();
		WordDetialPager pager = (WordDetialPager) activity.findViewById(R.id.word_detail_view_pager);
		// The card is the page at the 汉英 label's index.
		View page = (View) ((PaginationPageAdapter) pager.getAdapter()).getPages().get(((WordLableTextView) activity.findViewById(R.id.word_label_hanying)).getLabelIndex());
		waitFor(() -> shownText(page).contains("n. 学校|例句|1.|The word \"school\" is in the list."));
	}

	@Test
	public void sentenceTabShowsTheWordsSentences() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		lookUp(activity, "apple");
		activity.findViewById(R.id.btn_retry).performClick();
		View label = activity.findViewById(R.id.word_label_sentence);
		waitFor(() -> label.getVisibility() == View.VISIBLE);
		tap(activity, R.id.word_label_sentence);
		WordDetialPager pager = (WordDetialPager) activity.findViewById(R.id.word_detail_view_pager);
		View page = (View) ((PaginationPageAdapter) pager.getAdapter()).getPages().get(((WordLableTextView) label).getLabelIndex());
		waitFor(() -> shownText(page).contains("n.（名词）|1.|The word \"apple\" is in the list."));
		ArrayList<View> more = new ArrayList<>();
		// Several views may carry the look-more text; only the shown one is clicked, and it has to
		// open MoreSentence.
		page.findViewsWithText(more, activity.getString(R.string.look_more_sentence), View.FIND_VIEWS_WITH_TEXT);
		more.stream().filter(View::isShown).findFirst().get().performClick();
		assertEquals(MoreSentence.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dictionaryTabGroupsTheDictionariesUnderTheirTypes() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		lookUp(activity, "apple");
		activity.findViewById(R.id.btn_retry).performClick();
		View label = activity.findViewById(R.id.word_label_jingpin);
		waitFor(() -> label.getVisibility() == View.VISIBLE);
		tap(activity, R.id.word_label_jingpin);
		WordDetialPager pager = (WordDetialPager) activity.findViewById(R.id.word_detail_view_pager);
		View page = (View) ((PaginationPageAdapter) pager.getAdapter()).getPages().get(pager.getCurrentItem());
		// The group header shows the dictionary type with a count, 4 here, followed by the |
		// separator.
		waitFor(() -> shownText(page).contains("汉英词典(4)|"));
		// The group also offers its see-more button.
		assertTrue(shownText(page).contains(activity.getString(R.string.button_see_more_in_group)));
	}

	@Test
	public void aWordNeitherEnglishNorChineseShowsTheDictionariesHavingIt() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		// niño is neither English nor Chinese, yet the current page must show 男孩 from a dictionary
		// that has it.
		lookUp(activity, "niño");
		WordDetialPager pager = (WordDetialPager) activity.findViewById(R.id.word_detail_view_pager);
		View page = (View) ((PaginationPageAdapter) pager.getAdapter()).getPages().get(pager.getCurrentItem());
		waitFor(() -> shownText(page).contains("男孩"));
	}

	/** The word's level icon, from the built-in entry and again from the server's, opens the help. */
	@Test
	public void levelIconShowsAndOpensTheHelp() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		lookUp(activity, "apple");
		View icon = activity.findViewById(R.id.word_level_icon);
		// The level icon already shows for the built-in entry.
		assertEquals(View.VISIBLE, icon.getVisibility());
		activity.findViewById(R.id.btn_retry).performClick();
		View bar = activity.findViewById(R.id.special_word_label_bar);
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		// It still shows once the server's entry has replaced the built-in one.
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		// Clicking it opens the help dialog titled dict_help_title.
		assertEquals(activity.getString(R.string.dict_help_title),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_title)).getText().toString());
	}

	/** The text a user sees in a view. */
	public static String shownText(View view) {
		// The walk is depth first. A shown TextView adds its text and a |, and children are
		// visited only while the view is shown, with isShown also requiring every ancestor to be
		// visible. A shown layout holding TextViews n. and 苹果 gives n.|苹果|, the form the content
		// checks match.
		StringBuilder text = new StringBuilder();
		if (view.isShown() && view instanceof TextView) {
			text.append(((TextView) view).getText()).append('|');
		}
		for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(shownText(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}
}
