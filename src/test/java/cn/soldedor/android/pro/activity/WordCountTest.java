/*
 * Adds two words to the guest's default category and one to the signed-in user's default category.
 * It then logs out from the profile screen and reads the count of today's last task.
 */
package cn.soldedor.android.pro.activity;

import static cn.soldedor.android.pro.activity.AccountTest.waitUntil;
import static cn.soldedor.android.pro.activity.WordBookTest.addWord;
import static cn.soldedor.android.pro.activity.WordBookTest.category;
import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.settings.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging out on the profile screen counts the guest's word book for today's word review. */
@RunWith(RobolectricTestRunner.class)
public class WordCountTest {

	@Test
	public void logoutShowsTheGuestsWordCount() throws Exception {
		StartSyncTest.start();
		ScbDao.ensureDefaultCategory();
		// With no uid set yet, category looks up the guest's categories, so these two words go to
		// the guest.
		addWord(category("生词本1"), "1001", "able");
		addWord(category("生词本1"), "1002", "about");
		PreferenceStore settings = PreferenceStore.getInstance();
		// After setting the uid, ensureDefaultCategory gives user 10001 its own default category.
		// The next addWord then resolves "生词本1" to that category.
		settings.setUid("10001");
		settings.setLoginType(4);
		ScbDao.ensureDefaultCategory();
		addWord(category("生词本1"), "1003", "above");

		MineProfileActivity profile = Robolectric.setupActivity(MineProfileActivity.class);
		profile.findViewById(R.id.logout_text_id).performClick();
		waitUntil(profile::isFinishing);

		TaskManageActivity tasks = Robolectric.setupActivity(TaskManageActivity.class);
		ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.task_manage_list_view);
		int today = list.getExpandableListAdapter().getChildrenCount(0);
		// The expected count is 2, not 3: after logout the count comes only from the guest's two
		// words.
		assertEquals(2, tasks.adapter.getChild(0, today - 1).count);
	}
}
