package cn.soldedor.android.pro.activity;

import static cn.soldedor.android.pro.activity.AccountTest.toast;
import static cn.soldedor.android.pro.activity.AccountTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

	@Before
	public void setUp() {
		LogUtil.enabled = true;
		BackendServer.start();
		DbUtils.createAllTables();
		ScbDao.ensureDefaultCategory();
	}

	static ListItem category(String name) {
		List<ListItem> all = ScbDao.loadCategories(PreferenceStore.getInstance().getUidOrZero(), false);
		for (int i = 0; all != null && i < all.size(); i++) {
			if (name.equals(all.get(i).getName())) {
				return all.get(i);
			}
		}
		return null;
	}

	static int row(ListView list, int viewType, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ListItem item = (ListItem) list.getAdapter().getItem(i);
			if (item.getViewType() == viewType && (name == null || name.equals(item.getName()))) {
				return i;
			}
		}
		return -1;
	}

	static void addCategory(MemoActivity memo, String name) {
		ListView list = (ListView) memo.findViewById(R.id.lv_category);
		shadowOf(list).performItemClick(row(list, 4, null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.tv_input_text)).setText(name);
		dialog.findViewById(R.id.btnConfirm).performClick();
	}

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
		list.getAdapter().getView(cet4, null, list).findViewById(R.id.category_item_image).performClick();
		assertEquals(category("四级").getCategoryId(), PreferenceStore.getInstance().getDefaultCategoryIdNew());
		list.getAdapter().getView(cet4, null, list).findViewById(R.id.category_item_image).performClick();
		assertEquals(-999999, PreferenceStore.getInstance().getDefaultCategoryIdNew());
	}

	@Test
	public void browseMarkAndEditACategory() throws InterruptedException {
		MemoActivity memo = Robolectric.setupActivity(MemoActivity.class);
		addCategory(memo, "考研");
		addWord(category("考研"), "1001", "able");
		addWord(category("考研"), "1002", "about");
		memo = Robolectric.setupActivity(MemoActivity.class);
		ListView list = (ListView) memo.findViewById(R.id.lv_category);
		shadowOf(list).performItemClick(row(list, 0, "考研"));
		Intent open = shadowOf(memo).getNextStartedActivity();
		MemoWordActivity words = Robolectric.buildActivity(MemoWordActivity.class, open).setup().get();
		waitUntil(() -> words.words != null && words.words.size() >= 2);
		ListView list2 = (ListView) words.findViewById(R.id.play_list);
		for (int i = 0; i < words.adapter.getCount(); i++) {
			if ("1001".equals(((ResultItem) words.adapter.getItem(i)).getWord())) {
				words.adapter.getView(i, null, list2).findViewById(R.id.button_sense_4).performClick();
				assertEquals(4, ((ResultItem) words.adapter.getItem(i)).getStatus());
			}
		}
		words.findViewById(R.id.head_btn_right).performClick();
		EditWordActivity edit = Robolectric.buildActivity(EditWordActivity.class,
				shadowOf(words).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) edit.findViewById(R.id.word_list);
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
		PreferenceStore.getInstance().setUid("30001");
		PreferenceStore.getInstance().setAuth("auth30001");
		MemoSyncActivity sync = Robolectric.setupActivity(MemoSyncActivity.class);
		sync.findViewById(R.id.ll_sync_upload).performClick();
		waitUntil(() -> sync.getString(R.string.sync_upload_ok).equals(toast()));
		assertEquals("30001", category("托福").getAuth());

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
		assertEquals(1, ScbDao.loadCategories("30001", false).stream().filter(c -> "生词本1".equals(c.getName())).count());
	}

	@Test
	public void taskManagerShowsTodayWithTheWordReview() {
		TaskManageActivity tasks = Robolectric.setupActivity(TaskManageActivity.class);
		ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.task_manage_list_view);
		int today = list.getExpandableListAdapter().getChildrenCount(0);
		assertEquals("word_review", tasks.adapter.getChild(0, today - 1).type);
	}
}
