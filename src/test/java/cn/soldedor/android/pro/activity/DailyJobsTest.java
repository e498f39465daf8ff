package cn.soldedor.android.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.daily.DailyTaskManager;
import cn.soldedor.android.pro.dao.DailyEnglishDao;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;
import cn.soldedor.host.DailyBackend;

/** The daily-content screens against the stand-in server, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class DailyJobsTest {

	@Before
	public void startServer() {
		LogUtil.enabled = true;
		BackendServer.start();
		DataManager.createDictDirectories();
		DbUtils.createAllTables();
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

	/** Four days of a type: a served day renders and is marked read; a day the server lacks shows the error panel. */
	@Test
	public void dailyPagesShowServedDaysAndTheErrorViewForAMissingDay() throws Exception {
		DailyBackend.MISSING.add(day(-2));
		DailyActivity activity = start(DailyActivity.class, new Intent().putExtra("TYPE", "ddsum").putExtra("SELECT_DATE", day(0)));
		View today = (View) activity.pageViews.get(3);
		View missing = (View) activity.pageViews.get(1);
		waitUntil(() -> ((ViewGroup) today.findViewById(R.id.daily_web_container)).getChildCount() > 0
				&& missing.findViewById(R.id.daily_web_error_panel).getVisibility() == View.VISIBLE);
		assertTrue(DailyTaskManager.getInstance().isDone(day(0), "ddsum"));
	}

	/** The word of the day of another date, then the recent-words list holds it. */
	@Test
	public void wordOfTheDayAndRecentWords() throws Exception {
		DailyEnglishStudyWordActivity word = start(DailyEnglishStudyWordActivity.class, new Intent().putExtra("SELECT_DATE", day(-1)));
		TextView headword = (TextView) word.findViewById(R.id.headwordText);
		waitUntil(() -> headword.getText().length() > 0);
		DailyWordStudyListActivity list = start(DailyWordStudyListActivity.class, new Intent());
		ListView words = (ListView) list.findViewById(R.id.listWords);
		waitUntil(() -> words.getAdapter() != null && words.getAdapter().getCount() > 0);
	}

	/** The pushed hot word loads, is stored under its date and marked read; its history list follows. */
	@Test
	public void hotWordOfTheDayAndItsHistory() throws Exception {
		HotWordMsgActivity hot = start(HotWordMsgActivity.class, new Intent()
				.putExtra("MSG_URL", "http://capi.example/hotword/hot.php?d=" + day(0)).putExtra("FROM_NOTIFY", true));
		TextView spelling = (TextView) hot.findViewById(R.id.word_detail_word_text);
		waitUntil(() -> spelling.getText().length() > 0);
		assertTrue(DailyEnglishDao.isHotWordRead(day(0)));
		HotWordListActivity list = start(HotWordListActivity.class, new Intent());
		ListView words = (ListView) list.findViewById(R.id.word_list_view);
		waitUntil(() -> words.getAdapter() != null && words.getAdapter().getCount() > 0);
	}

	/** The recommended apps and a book list's dictionary apps come from the server. */
	@Test
	public void recommendationsAndBookList() throws Exception {
		RecommendActivity recommend = start(RecommendActivity.class, new Intent().putExtra("sdk_recommend", false));
		ListView apps = (ListView) recommend.findViewById(R.id.recommend_list);
		waitUntil(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);
		BookListActivity books = start(BookListActivity.class,
				new Intent().putExtra("book_id", "7").putExtra("book_name", "四级").putExtra("book_type", "cet4"));
		ListView list = (ListView) books.findViewById(R.id.book_list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
	}

	/** Five portraits to swipe through. */
	@Test
	public void famousPeople() {
		FamousPersonRecommentActivity famous = start(FamousPersonRecommentActivity.class, new Intent());
		assertEquals(5, ((android.support.v4.view.ViewPager) famous.findViewById(R.id.view_pager)).getAdapter().getCount());
	}
}
