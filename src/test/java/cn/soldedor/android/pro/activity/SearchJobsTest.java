package cn.soldedor.android.pro.activity;

import static cn.soldedor.android.pro.activity.AccountTest.tap;
import static cn.soldedor.android.pro.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dictionary.ListRow;
import cn.soldedor.android.pro.dictionary.WordDetialPager;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	@Before
	public void setUp() throws InterruptedException {
		LogUtil.enabled = true;
		BackendServer.start();
		// what the splash does before any search screen opens
		DbUtils.createAllTables();
		DataManager.createDictDirectories();
		LocalSearch2.getInstance().startLoading();
		while (LocalSearch4.isBusy()) {
			Thread.sleep(20);
		}
	}

	@After
	public void release() {
		LocalSearch4.reloadAll();
	}

	/** Runs the main looper (clock included) and the app's threads until done. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void typingShowsOfflineSuggestions() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		// the screen releases the dictionaries when it opens; the first letters load them again
		type(activity, R.id.word_search, "ap");
		waitFor(() -> !LocalSearch4.isBusy());
		type(activity, R.id.word_search, "appl");
		ListView list = (ListView) activity.findViewById(R.id.suggestion_list);
		waitFor(() -> activity.findViewById(R.id.suggestion_panel).getVisibility() == View.VISIBLE);
		assertEquals("apple", ((ListRow) list.getAdapter().getItem(0)).getWord());
	}

	@Test
	public void searchIconLooksTheWordUpOffline() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		type(activity, R.id.word_search, "apple");
		tap(activity, R.id.search_icon);
		TextView title = (TextView) activity.findViewById(R.id.word_title);
		waitFor(() -> "apple".equals(title.getText().toString()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.word_detail_parent_layout).getVisibility());
	}

	@Test
	public void retryLooksTheWordUpOnline() throws Exception {
		DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		type(activity, R.id.word_search, "went");
		tap(activity, R.id.search_icon);
		TextView title = (TextView) activity.findViewById(R.id.word_title);
		waitFor(() -> "go".equals(title.getText().toString()));
		activity.findViewById(R.id.btn_retry).performClick();
		WordDetialPager pager = (WordDetialPager) activity.findViewById(R.id.word_detail_view_pager);
		waitFor(() -> pager.getAdapter().getCount() > 1);
		assertEquals("go", title.getText().toString());
	}

	@Test
	public void wordListDetailPagesGoToTheNextWord() throws Exception {
		List<ResultItem> words = new ArrayList<>();
		for (String word : new String[] { "apple", "苹果" }) {
			ResultItem item = new ResultItem();
			item.setWord(word);
			words.add(item);
		}
		DictApplication.getInstance().setHistoryList(words);
		Intent intent = new Intent().putExtra("INDEX", 0).putExtra("TITLE", "生词本");
		WordDetailActivity activity = Robolectric.buildActivity(WordDetailActivity.class, intent).setup().get();
		TextView word = (TextView) activity.findViewById(R.id.word_txt);
		WordDetialPager pager = (WordDetialPager) activity.findViewById(R.id.word_childpager);
		waitFor(() -> "apple".equals(word.getText().toString()) && pager.getAdapter().getCount() == 1);
		tap(activity, R.id.relative_search_next);
		waitFor(() -> "苹果".equals(word.getText().toString()));
	}
}
