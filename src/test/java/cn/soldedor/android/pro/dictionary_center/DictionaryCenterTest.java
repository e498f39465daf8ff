/*
 * Exercises the dictionary centre against the local backend. Before each test, setup starts the
 * backend, registers storage stats, creates the dictionary folders and tables, and the databases
 * are closed after each test. One test goes from a type's list to a dictionary's page, through the
 * confirm dialog, to the finished download and the installer intent. Another adds a backend user
 * with a grant and checks that user's list of dictionaries. The last plants a downloaded package,
 * deletes it through the manager screen, and checks that the centre's two lists update.
 */
package cn.soldedor.android.pro.dictionary_center;

import static cn.soldedor.android.pro.download.OfflinePackTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.DictionaryCenterActivity;
import cn.soldedor.android.pro.activity.DictionaryCenterManagerActivity;
import cn.soldedor.android.pro.activity.DictionaryDownLoadActivity;
import cn.soldedor.android.pro.activity.MineDictsActivity;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.AccountBackend;
import cn.soldedor.host.BackendServer;
import cn.soldedor.host.CenterBackend;

@RunWith(RobolectricTestRunner.class)
public class DictionaryCenterTest {

	@Before
	public void start() {
		LogUtil.enabled = true;
		BackendServer.start();
		// Reports 1<<20 = 1,048,576 blocks at the root with 1<<19 = 524,288 free and available, so
		// space checks see room for the downloads.
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		DataManager.createDictDirectories();
		DbUtils.createAllTables();
	}

	@After
	public void closeStores() {
		// Pairs with createAllTables in start, so each test opens its own stores.
		DbUtils.closeAllDatabases();
	}

	@Test
	public void typeListsItsDictionariesAndOneDownloadsThenGoesToTheInstaller() throws Exception {
		// Type e selects the group whose list the test expects to hold two dictionaries.
		Intent open = new Intent().putExtra("GENUINE_DICTIONARY_TYPE", "e");
		DictionaryCenterActivity center = Robolectric.buildActivity(DictionaryCenterActivity.class, open).setup().get();
		LinearLayout rows = (LinearLayout) center.findViewById(R.id.notinstalled_container);
		// Rows arrive from the backend asynchronously, so their count is polled.
		waitUntil(() -> rows.getChildCount() == 2);
		assertEquals("生物学词典", ((TextView) rows.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
		// The size must be whole kilobytes followed by K, for example 512K.
		assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.app_size)).getText().toString().matches("\\d+K"));
		rows.getChildAt(0).performClick();
		Intent detail = shadowOf(center).getNextStartedActivity();
		DictionaryDownLoadActivity page = Robolectric.buildActivity(DictionaryDownLoadActivity.class, detail).setup().get();
		page.findViewById(R.id.txt_bt_action).performClick();
		// The download tap first raises a dialog whose confirm button carries the ok string.
		// Pressing it starts the download.
		Dialog offWifi = ShadowDialog.getLatestDialog();
		assertEquals(page.getString(R.string.ok), ((TextView) offWifi.findViewById(R.id.dialog_nhh_determine)).getText().toString());
		offWifi.findViewById(R.id.dialog_nhh_determine).performClick();
		// The package file showing up under the dictionary path means the download completed.
		waitUntil(() -> DataManager.fileExists(DataManager.getDictionaryPath() + "digitize_shengwu.apk"));
		// Waits for the button to be enabled again. Checking that nothing has started yet makes
		// sure the next tap, not the download, is what launches the installer.
		waitUntil(() -> page.findViewById(R.id.txt_bt_action).isEnabled() && shadowOf(page).peekNextStartedActivity() == null);
		page.findViewById(R.id.txt_bt_action).performClick();
		Intent installer = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		// The installer is a view intent pointing at the downloaded package's path.
		assertTrue(installer.getData().getPath().endsWith("digitize_shengwu.apk"));
	}

	@Test
	public void aUserSeesOnlyTheDictionariesGrantedToHim() throws Exception {
		// The user's uid and auth are also saved as the app's login, and the user is granted
		// dictionary 3301, so the list request is made as this user.
		AccountBackend.User user = new AccountBackend.User();
		user.uid = "31001";
		user.username = "center";
		user.auth = "token31001";
		AccountBackend.USERS.add(user);
		PreferenceStore.getInstance().setUid(user.uid);
		PreferenceStore.getInstance().setAuth(user.auth);
		CenterBackend.grant(user.uid, "3301");
		MineDictsActivity mine = Robolectric.buildActivity(MineDictsActivity.class, new Intent().putExtra("userName", "center"))
				.setup().get();
		ListView list = (ListView) mine.findViewById(R.id.umd_list_id);
		// Polled until the backend's three entries are listed. Position 1 holds the granted
		// dictionary's title.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("汉英中医药大词典", ((WordDetail) list.getAdapter().getItem(1)).getTitle());
	}
	@Test
	public void aDownloadedDictionaryIsDeletedFromTheManager() throws Exception {
		String apk = DataManager.getDictionaryPath() + "digitize_shengwu.apk";
		// Two bytes stand for the package: the file's presence under the dictionary path is enough
		// for the centre to list it as downloaded.
		DataManager.writeBytes(apk, "PK".getBytes());
		Intent open = new Intent().putExtra("GENUINE_DICTIONARY_TYPE", "e");
		DictionaryCenterActivity center = Robolectric.buildActivity(DictionaryCenterActivity.class, open).setup().get();
		LinearLayout downloaded = (LinearLayout) center.findViewById(R.id.installed_container);
		waitUntil(() -> downloaded.getChildCount() == 1);
		center.findViewById(R.id.manager_btn).performClick();
		// Between two screens the system hands over a copy of the extras, not the centre's own list.
		Parcel parcel = Parcel.obtain();
		shadowOf(center).getNextStartedActivity().writeToParcel(parcel, 0);
		// Rewinds the parcel so createFromParcel reads the intent from its start.
		parcel.setDataPosition(0);
		Intent manage = Intent.CREATOR.createFromParcel(parcel);
		DictionaryCenterManagerActivity manager = Robolectric.buildActivity(DictionaryCenterManagerActivity.class, manage).setup().get();
		ListView list = (ListView) manager.findViewById(R.id.dict_list);
		// Clicking the first item asks for deletion, and the dialog's confirm button removes both
		// the file and the item.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertFalse(new File(apk).exists());
		assertEquals(0, list.getAdapter().getCount());
		LinearLayout rows = (LinearLayout) center.findViewById(R.id.notinstalled_container);
		// The centre then moves the dictionary from its downloaded list back to the not-installed
		// list asynchronously, so both counts are polled.
		waitUntil(() -> rows.getChildCount() == 2 && downloaded.getChildCount() == 0);
	}
}
