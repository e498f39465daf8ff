/*
 * Builds an old-format database by hand and checks that the splash moves its content into the new
 * word book. The database holds one book, its two words, a familiarity row and a sync time, and
 * the last run is recorded as version 30. The test runs the splash, waits for the start to finish,
 * then reads the memo screen's list to find the moved book by name. It checks the book's count,
 * one of its words and the kept sync version. Finally it adds apple to that book from a word page
 * and opens the book, so the moved book must also work as an ordinary one.
 */
package cn.soldedor.android.pro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.DictionaryActivity;
import cn.soldedor.android.pro.activity.MemoActivity;
import cn.soldedor.android.pro.activity.MemoWordActivity;
import cn.soldedor.android.pro.activity.SearchJobsTest;
import cn.soldedor.android.pro.activity.WordBookTest;
import cn.soldedor.android.pro.activity.SplashActivity;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.settings.PreferenceStore;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An upgrade from version 33 or earlier moves the old dictionary.ddb word book into the new one. */
@RunWith(RobolectricTestRunner.class)
public class WordBookMigrationTest {

	@Test
	public void oldWordBookIsMovedAtTheSplash() throws Exception {
		StartSyncTest.start();
		// getDatabasePath names a file in the app's database folder, and the folder may not exist
		// yet in a fresh run, hence mkdirs.
		File old = RuntimeEnvironment.getApplication().getDatabasePath("dictionary.ddb");
		old.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
		db.execSQL("CREATE TABLE categoery(num INT(7) PRIMARY KEY,categoryId INT(10),name TEXT,auth TEXT,version VARCHAR(10),time VARCHAR(10),count INT(6),addCount INT(6),stat INT(1),tableName VARCHAR(10))");
		// The row's tableName, scb1300000000, ties the book to the word table created next. Its
		// count of 2 matches the two words inserted there.
		db.execSQL("INSERT INTO categoery VALUES(7,7,'旧生词','0','0','1300000000',2,2,1,'scb1300000000')");
		db.execSQL("CREATE TABLE scb1300000000(uwid VARCHAR(32) PRIMARY KEY,time VARCHAR(10),stat INT(1),crt_time VARCHAR(10))");
		db.execSQL("INSERT INTO scb1300000000 VALUES('1001','1300000000',1,'1300000000')");
		db.execSQL("INSERT INTO scb1300000000 VALUES('1002','1300000000',1,'1300000000')");
		db.execSQL("CREATE TABLE familiar(num INT(7) PRIMARY KEY,auth TEXT,uwid VARCHAR(32),time VARCHAR(10),level INT(1),stat INT(1))");
		db.execSQL("INSERT INTO familiar VALUES(1,'0','1001','1300000000',3,1)");
		// Sync time for account 10001 at version 5, read back after the move through
		// ScbDao.getSyncVersion.
		db.execSQL("CREATE TABLE syncTime(auth TEXT PRIMARY KEY,time TEXT,version VARCHAR(10))");
		db.execSQL("INSERT INTO syncTime VALUES('10001','2012-01-01 00:00:00','5')");
		db.close();
		// A last version of 30, which is 33 or earlier, is what puts this run on the upgrade path
		// described in the class comment.
		PreferenceStore.getInstance().setLastVersionCode(30);

		Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash works in the background, and the test treats a tab index of 100 as the start
		// being finished.
		StartSyncTest.await(() -> DictApplication.getInstance().getTabIndex() == 100);

		// The old file is gone once its content has moved.
		assertFalse(old.exists());
		MemoActivity memo = Robolectric.setupActivity(MemoActivity.class);
		ListView list = (ListView) memo.findViewById(R.id.lv_category);
		ListItem moved = null;
		// Scans every row, since the moved book's position among the other books is not fixed. If
		// no row matches, moved stays null.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ListItem item = (ListItem) list.getAdapter().getItem(i);
			if ("旧生词".equals(item.getName())) {
				moved = item;
			}
		}
		// Both words of the old table arrived, so the count is 2.
		assertEquals(2, moved.getCount());
		assertTrue(ScbDao.hasWord(moved.getTableName(), "1002"));
		assertEquals("5", ScbDao.getSyncVersion("10001"));
		// the user adds apple to the old list from its word page: the list opens with it
		DictionaryActivity page = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
		// Shows apple on the page. The voice button then opens the picker of word books.
		SearchJobsTest.lookUp(page, "apple");
		page.findViewById(R.id.word_voice).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView lists = (ListView) picker.findViewById(R.id.items);
		// Ticks the 旧生词 row of the picker, found by name through WordBookTest.row, then confirms
		// with the sure button.
		shadowOf(lists).performItemClick(WordBookTest.row(lists, 0, "旧生词"));
		picker.findViewById(R.id.sure).performClick();
		// Opens the moved book from the memo list, and the intent this starts is used to build the
		// word screen.
		shadowOf(list).performItemClick(WordBookTest.row(list, 0, "旧生词"));
		MemoWordActivity words = Robolectric.buildActivity(MemoWordActivity.class, shadowOf(memo).getNextStartedActivity()).setup().get();
		// words is filled asynchronously. Idling the main looper then lets the list draw its rows
		// before their text is read.
		StartSyncTest.await(() -> words.words != null);
		shadowOf(Looper.getMainLooper()).idle();
		String shown = SearchJobsTest.shownText(words.findViewById(R.id.play_list));
		// the moved words with their meanings, and apple
		assertTrue(shown, shown.contains("able|美[ˈeɪbl]|adj. 能够的；有能力的|") && shown.contains("about|美[əˈbaʊt]|prep. 关于；adv. 大约|")
				&& shown.contains("apple|"));
	}
}
