package cn.soldedor.android.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dao.DailyEnglishDao;
import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.recommend.RecommendItem;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.host.DailyBackend;

/** The daily-content screens against the stand-in server, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class DailyJobsTest {

	@Before
	public void startServer() throws ReflectiveOperationException {
		StartSyncTest.start();
	}

	static String day(int offset) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type))
				.setup().get();
	}

	/**
	 * Robolectric's WebView loads nothing and never reports a finished page; the test reports it through the page's
	 * own client, with the address the page was loaded under, as a device's WebView does.
	 */
	static WebView finish(ViewGroup container) {
		WebView page = (WebView) container.getChildAt(0);
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	/** The task list's row of a type in a day's group (0 today, 1 yesterday, ...). */
	static int row(TaskManageActivity tasks, int day, String type) {
		for (int i = 0;; i++) {
			if (type.equals(tasks.adapter.getChild(day, i).type)) {
				return i;
			}
		}
	}

	/** Taps the task list's row of a type on a day and returns the screen it opens. */
	static <T extends Activity> T open(TaskManageActivity tasks, int day, String type, Class<T> screen) {
		ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.task_manage_list_view);
		long packed = ExpandableListView.getPackedPositionForChild(day, row(tasks, day, type));
		list.performItemClick(null, list.getFlatListPosition(packed), 0);
		return start(screen, shadowOf(tasks).getNextStartedActivity());
	}

	/** The app started again: the databases closed, the task state forgotten, the task list made anew. */
	static TaskManageActivity restart() {
		DbUtils.closeAllDatabases();
		DailyTaskManager.getInstance().clear();
		return Robolectric.setupActivity(TaskManageActivity.class);
	}

	static ViewGroup container(DailyActivity daily, int index) {
		return (ViewGroup) ((View) daily.pageViews.get(index)).findViewById(R.id.daily_web_container);
	}

	/**
	 * From the task list, two types on two days: a served day renders and stops loading once its page has
	 * finished, a day the server lacks shows the error panel, and the read flags are there after a restart, in the
	 * task list and the Mine tab's badge of today's unread items.
	 */
	@Test
	public void dailyPagesOfTwoTypesAndTheirReadFlagsAcrossARestart() throws Exception {
		DailyBackend.MISSING.add(day(-2));
		TaskManageActivity tasks = Robolectric.setupActivity(TaskManageActivity.class);
		DailyActivity summary = open(tasks, 0, "ddsum", DailyActivity.class);
		View missing = (View) summary.pageViews.get(1);
		waitUntil(() -> container(summary, 3).getChildCount() > 0
				&& missing.findViewById(R.id.daily_web_error_panel).getVisibility() == View.VISIBLE);
		finish(container(summary, 3));
		assertEquals(View.GONE, ((View) summary.pageViews.get(3)).findViewById(R.id.daily_web_progress).getVisibility());
		DailyActivity sentences = open(tasks, 1, "ddsen", DailyActivity.class);
		waitUntil(() -> container(sentences, 2).getChildCount() > 0);
		TaskManageActivity again = restart();
		assertEquals(0, again.adapter.getChild(0, row(again, 0, "ddsum")).count);
		assertEquals(0, again.adapter.getChild(1, row(again, 1, "ddsen")).count);
		assertEquals(1, again.adapter.getChild(0, row(again, 0, "ddsen")).count);
		int unread = DailyHelper.getItemNames(PreferenceStore.getInstance().getFavoriteSetting()).size() - 1;
		TextView badge = (TextView) Robolectric.setupActivity(MineActivity.class).findViewById(R.id.tv_daily_count);
		assertEquals(String.valueOf(unread), badge.getText().toString());
	}

	/**
	 * A summary page's link opens its sub-page, which without an index shares no link; the pushed summary of a day
	 * opens, of a missing day offers a reload.
	 */
	@Test
	public void summarySubPageAndThePushedSummary() throws Exception {
		DailyActivity summary = start(DailyActivity.class, new Intent().putExtra("TYPE", "ddsum").putExtra("SELECT_DATE", day(0)));
		waitUntil(() -> container(summary, 3).getChildCount() > 0);
		WebView page = (WebView) container(summary, 3).getChildAt(0);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		String link = html.substring(html.indexOf("newwindow:"), html.indexOf('"', html.indexOf("newwindow:"))).replace("&amp;", "&");
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		DailySumDetailActivity detail = start(DailySumDetailActivity.class, shadowOf(summary).getNextStartedActivity());
		waitUntil(() -> detail.contentLayout.getChildCount() > 0);
		assertTrue(shadowOf((WebView) finish(detail.contentLayout)).getLastLoadDataWithBaseURL().data.contains("第1篇"));
		assertEquals(View.GONE, detail.tipView.getVisibility());
		DailySumDetailActivity unnumbered = start(DailySumDetailActivity.class, new Intent().putExtra("TYPE", "ddsum")
				.putExtra("DATE", day(0)).putExtra("SUM_URL", link.replace("newwindow:", "").replace("&index=1", "")));
		waitUntil(() -> unnumbered.contentLayout.getChildCount() > 0);
		unnumbered.findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutEditshare).performClick();
		assertEquals(unnumbered.getString(R.string.daily_share_not_available),
				shadowOf(unnumbered).getNextStartedActivity().getStringExtra("shareUrl"));

		String pushed = "http://capi.example/daily/sum.php?t=ddsum&index=2&d=";
		DailySumMsgActivity article = start(DailySumMsgActivity.class,
				new Intent().putExtra("MSG_URL", pushed + day(-1)).putExtra("FROM_NOTIFY", true));
		waitUntil(() -> article.contentLayout.getChildCount() > 0);
		finish(article.contentLayout);
		assertEquals(View.VISIBLE, article.contentLayout.getVisibility());
		DailyBackend.MISSING.add(day(-3));
		DailySumMsgActivity none = start(DailySumMsgActivity.class, new Intent().putExtra("MSG_URL", pushed + day(-3)));
		waitUntil(() -> none.reloadView.getVisibility() == View.VISIBLE);
	}

	/** A page's sound link downloads the sound and plays it, animating its icon; the page is shared to the editor. */
	@Test
	public void pageSoundAndSharing() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		DailyActivity sentences = start(DailyActivity.class, new Intent().putExtra("TYPE", "ddsen").putExtra("SELECT_DATE", day(-1)));
		waitUntil(() -> container(sentences, 2).getChildCount() > 0);
		WebView page = finish(container(sentences, 2));
		String sound = "http://capi.example/daily/sound.mp3?d=" + day(-1) + "&t=ddsen&i=0";
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "playsound:" + sound));
		waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().contains("ani_src"));
		assertTrue(new File(DataManager.getSoundDirPath() + FileNameUtils.getFileName(sound)).exists());

		sentences.findViewById(R.id.more_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wcs_sina_share_button).performClick();
		Intent editor = shadowOf(sentences).getNextStartedActivity();
		assertEquals(ShareEditActivity.class.getName(), editor.getComponent().getClassName());
		assertTrue(editor.getStringExtra("shareUrl").contains(day(-1)));
		assertTrue(editor.getStringExtra("shareContent").length() > 0);
	}

	/**
	 * From the task list, the word of the day of today and of yesterday, each its own word; a day the server lacks
	 * tells so; the recent-words list holds both, and both are still read after a restart.
	 */
	@Test
	public void wordOfTheDayOnTwoDaysAndRecentWords() throws Exception {
		DailyBackend.MISSING.add(day(-2));
		TaskManageActivity tasks = Robolectric.setupActivity(TaskManageActivity.class);
		String[] words = new String[2];
		for (int day = 0; day < 2; day++) {
			TextView headword = (TextView) open(tasks, day, "ddci", DailyEnglishStudyWordActivity.class).findViewById(R.id.headwordText);
			waitUntil(() -> headword.getText().length() > 0);
			words[day] = headword.getText().toString();
		}
		assertNotEquals(words[0], words[1]);
		open(tasks, 2, "ddci", DailyEnglishStudyWordActivity.class);
		waitUntil(() -> tasks.getString(R.string.daily_query_word_error).equals(ShadowToast.getTextOfLatestToast()));
		DailyWordStudyListActivity list = start(DailyWordStudyListActivity.class, new Intent());
		ListView recent = (ListView) list.findViewById(R.id.listWords);
		waitUntil(() -> recent.getAdapter() != null && recent.getAdapter().getCount() == 2);
		TaskManageActivity again = restart();
		assertEquals(0, again.adapter.getChild(0, row(again, 0, "ddci")).count);
		assertEquals(0, again.adapter.getChild(1, row(again, 1, "ddci")).count);
		assertEquals(1, again.adapter.getChild(2, row(again, 2, "ddci")).count);
	}

	/** The task list's second day header is drawn as it is: nothing of the list covers its date. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dayHeadersAreUncovered() {
		ExpandableListView list = (ExpandableListView) Robolectric.setupActivity(TaskManageActivity.class).findViewById(R.id.task_manage_list_view);
		View header = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)) - list.getFirstVisiblePosition());
		Bitmap shown = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
		list.draw(new Canvas(shown));
		Bitmap alone = Bitmap.createBitmap(header.getWidth(), header.getHeight(), Bitmap.Config.ARGB_8888);
		header.draw(new Canvas(alone));
		int half = header.getWidth() / 2;
		assertTrue(Bitmap.createBitmap(shown, 0, header.getTop(), half, header.getHeight()).sameAs(Bitmap.createBitmap(alone, 0, 0, half, header.getHeight())));
	}

	/** Today's word of the day, its screen paused (a call) while the word loads: on return the word is there. */
	@Test
	public void wordOfTheDayPausedWhileLoadingShowsOnReturn() throws Exception {
		TaskManageActivity tasks = Robolectric.setupActivity(TaskManageActivity.class);
		ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.task_manage_list_view);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, row(tasks, 0, "ddci"))), 0);
		Intent intent = shadowOf(tasks).getNextStartedActivity().setClass(RuntimeEnvironment.getApplication(), DailyEnglishStudyWordActivity.class);
		ActivityController<DailyEnglishStudyWordActivity> word = Robolectric.buildActivity(DailyEnglishStudyWordActivity.class, intent)
				.create().start().resume().pause().resume();
		TextView headword = (TextView) word.get().findViewById(R.id.headwordText);
		waitUntil(() -> headword.getText().length() > 0);
	}

	/** Today's word of the day: a tapped example sentence plays its sound. */
	@Test
	public void wordOfTheDaySentencePlaysItsSound() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		DailyEnglishStudyWordActivity word = open(Robolectric.setupActivity(TaskManageActivity.class), 0, "ddci", DailyEnglishStudyWordActivity.class);
		View pages = word.findViewById(R.id.viewPager);
		String sound = "http://capi.example/daily/sound.mp3?d=" + day(0) + "&t=ddci&i=1";
		waitUntil(() -> pages.findViewWithTag(sound) != null);
		pages.findViewWithTag(sound).performClick();
		waitUntil(AudioPlayer::isPlaying);
	}

	/**
	 * The home page's hot word of today, then yesterday's picked from its history list; today's stays read after a
	 * restart; a pushed hot word of a day the server lacks shows the empty view.
	 */
	@Test
	public void hotWordOfTheDayAndItsHistory() throws Exception {
		DailyBackend.MISSING.add(day(-2));
		HotWordMsgActivity hot = start(HotWordMsgActivity.class, new Intent().putExtra("MSG_DATE", day(0)));
		TextView spelling = (TextView) hot.findViewById(R.id.word_detail_word_text);
		waitUntil(() -> spelling.getText().length() > 0);
		String today = spelling.getText().toString();
		hot.findViewById(R.id.title_bar_list_button).performClick();
		Intent opened = shadowOf(hot).getNextStartedActivity();
		HotWordListActivity list = start(HotWordListActivity.class, opened);
		ListView words = (ListView) list.findViewById(R.id.word_list_view);
		waitUntil(() -> words.getAdapter() != null && words.getAdapter().getCount() > 1);
		shadowOf(words).performItemClick(1);
		shadowOf(hot).receiveResult(opened, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertNotEquals(today, spelling.getText().toString());
		DbUtils.closeAllDatabases();
		assertTrue(DailyEnglishDao.isHotWordRead(day(0)));
		HotWordMsgActivity none = start(HotWordMsgActivity.class, new Intent()
				.putExtra("MSG_URL", "http://capi.example/hotword/hot.php?d=" + day(-2)).putExtra("FROM_NOTIFY", true));
		waitUntil(() -> none.findViewById(R.id.wordDetail_empty).getVisibility() == View.VISIBLE);
	}

	/** The older hot-word screen, given a word from its list: the editor share carries the picture the screen cached. */
	@Test
	public void olderHotWordScreenSharesItsPicture() throws Exception {
		HotWordListActivity list = start(HotWordListActivity.class, new Intent());
		ListView words = (ListView) list.findViewById(R.id.word_list_view);
		waitUntil(() -> words.getAdapter() != null && words.getAdapter().getCount() > 2);
		// the oldest day, whose picture no other test shows (the image cache's memory outlives each test's storage)
		shadowOf(words).performItemClick(words.getAdapter().getCount() - 1);
		HotWordActivity hot = start(HotWordActivity.class, shadowOf(list).getResultIntent());
		ImageView picture = (ImageView) hot.findViewById(R.id.word_image);
		waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
		hot.findViewById(R.id.menu_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_display_mode_blog).performClick();
		String shared = shadowOf(hot).getNextStartedActivity().getStringExtra("shareImageUrl");
		assertTrue(shared, shared != null && new File(shared).length() > 0);
	}

	/**
	 * Both recommendation lists; an app's detail dialog shows its picture through the image cache. Two book lists;
	 * a dictionary app not installed opens its download page.
	 */
	@Test
	public void recommendationsAndBookLists() throws Exception {
		String[] first = new String[2];
		for (int sdk = 0; sdk < 2; sdk++) {
			RecommendActivity recommend = start(RecommendActivity.class, new Intent().putExtra("sdk_recommend", sdk == 1));
			ListView apps = (ListView) recommend.findViewById(R.id.recommend_list);
			waitUntil(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);
			first[sdk] = ((RecommendItem) apps.getAdapter().getItem(0)).getTitle();
			shadowOf(apps).populateItems();
			shadowOf(apps).performItemClick(0);
		}
		assertNotEquals(first[0], first[1]);
		ImageView picture = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.share_image);
		waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);

		for (String book : new String[] { "7", "9" }) {
			BookListActivity books = start(BookListActivity.class,
					new Intent().putExtra("book_id", book).putExtra("book_name", "词典").putExtra("book_type", "cet4"));
			ListView list = (ListView) books.findViewById(R.id.book_list);
			waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
			shadowOf(list).performItemClick(0);
			String title = ((WordDetail) list.getAdapter().getItem(0)).getTitle();
			DictionaryDownLoadActivity page = start(DictionaryDownLoadActivity.class, shadowOf(books).getNextStartedActivity());
			TextView name = (TextView) page.findViewById(R.id.txt_dict_tittle);
			waitUntil(() -> title.equals(name.getText().toString()));
		}
	}

	/** Scrolling hands the "更多推荐" row over to an app's row, which shows its summary again. */
	@Test
	public void aRecycledRecommendationRowShowsItsSummary() throws Exception {
		RecommendActivity recommend = start(RecommendActivity.class, new Intent());
		ListView apps = (ListView) recommend.findViewById(R.id.recommend_list);
		waitUntil(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 1);
		View row = apps.getAdapter().getView(apps.getAdapter().getCount() - 1, null, apps);
		row = apps.getAdapter().getView(0, row, apps);
		assertEquals(View.VISIBLE, row.findViewById(R.id.recommend_subtitle).getVisibility());
	}

	/** The server's notices as service 6 fetches them: the daily summary's opens its article. */
	@Test
	public void pushedDailySummaryOpensItsArticle() throws Exception {
		PreferenceStore.getInstance().setSaveNotifyTime("00:00-24:00");
		PreferenceStore.getInstance().setLastRequestMsgTime(0);
		StatisticsUtil.getInstance().handleMsgNotice();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent opened = null;
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
			opened = DailySumMsgActivity.class.getName().equals(intent.getComponent().getClassName()) ? intent : opened;
		}
		DailySumMsgActivity article = start(DailySumMsgActivity.class, opened);
		waitUntil(() -> article.contentLayout.getChildCount() > 0);
		String page = shadowOf((WebView) article.contentLayout.getChildAt(0)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<h1>" + article.dailyBean.dtitle + "</h1>"));
	}

	/** Five portraits to swipe through. */
	@Test
	public void famousPeople() {
		FamousPersonRecommentActivity famous = start(FamousPersonRecommentActivity.class, new Intent());
		assertEquals(5, ((android.support.v4.view.ViewPager) famous.findViewById(R.id.view_pager)).getAdapter().getCount());
	}
}
