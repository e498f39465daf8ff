/*
 * Covers the screens that another app's look-up reaches through this app's search provider, plus
 * the word page's list of other dictionaries. Each test starts the local backend and creates
 * folders and tables. The helper manage inserts an SDK id, a word and a recommendation count into
 * the provider's more_dictionary path, builds the screen that insert started, and waits for its
 * list. The tests then move dictionaries between groups, open the catalogue, follow
 * recommendations and the settings tabs, and check that downloads carry the SDK id 77. The last
 * test registers PartnerProvider under an installed package's authority to record what that
 * package is asked.
 */
package cn.soldedor.android.pro.dictionary_center;

import static cn.soldedor.android.pro.download.OfflinePackTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.DictionaryDownLoadActivity;
import cn.soldedor.android.pro.activity.MoreDigitalDictionaryActivity;
import cn.soldedor.android.pro.activity.SdkDictionarySetActivity;
import cn.soldedor.android.pro.business.DataBusiness;
import cn.soldedor.android.pro.contentprovider.SearchWordContentProvider;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

/** The screens a third-party app's look-up opens through the SDK, and the word page's more dictionaries. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

	@Before
	public void start() {
		LogUtil.enabled = true;
		BackendServer.start();
		DataManager.createDictDirectories();
		DbUtils.createAllTables();
	}

	@After
	public void closeStores() {
		DbUtils.closeAllDatabases();
	}

	/**
	 * Builds whichever activity from has just started, resolving its class from the intent's
	 * component name. asSubclass throws ClassCastException if that class is not an Activity.
	 */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** The SDK's "more dictionaries" insert opens the manage screen, listed from the server's catalogue. */
	static Activity manage(int recommendCount) throws Exception {
		// Registers the provider under its authority so the resolver's insert below reaches it.
		Robolectric.setupContentProvider(SearchWordContentProvider.class, SearchWordContentProvider.AUTHORITY);
		ContentValues values = new ContentValues();
		values.put("allenia_sdk_id", "77");
		values.put("search_key", "able");
		// Passed through as given: the recommendations test uses 5 and the other tests use 0.
		values.put("search_recommend_count", recommendCount);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse("content://" + SearchWordContentProvider.AUTHORITY + "/more_dictionary"), values);
		// The insert starts the manage screen rather than returning data, so its intent is taken
		// from the application's started activities.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity manage = Robolectric.buildActivity(cn.soldedor.android.pro.activity.SdkDictionaryManageActivity.class, intent)
				.setup().get();
		ListView list = (ListView) manage.findViewById(R.id.lv_manage_list);
		// The list fills from the server's catalogue after setup, so it is polled until it is not
		// empty.
		waitUntil(() -> list.getAdapter().getCount() > 0);
		return manage;
	}

	/**
	 * Builds a fresh view for the position with no recycled view, so headers and tags reflect the
	 * adapter's current state.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void addingABuiltInDictionaryMovesItIntoMine() throws Exception {
		ListView list = (ListView) manage(0).findViewById(R.id.lv_manage_list);
		int c2e = 0;
		// Walks the list to the entry whose thumb URL names the c2e dictionary, because its
		// position depends on the catalogue.
		while (!"telleto_c2e".equals(((WordDetail) list.getAdapter().getItem(c2e)).getThumbUrl())) {
			c2e++;
		}
		row(list, c2e).findViewById(R.id.dict_word_tag).performClick();
		// The set is a #-separated list of ids, and the added dictionary is appended after the two
		// already chosen.
		assertEquals("telleto_e2c#telleto_c2c#telleto_c2e", PreferenceStore.getInstance().getSdkDictionarySet());
		// Row 0 is the downloaded group's header, whose count rises to 3.
		assertEquals("已下载(3)", ((TextView) row(list, 0).findViewById(R.id.dict_words_header_txt)).getText().toString());
	}

	@Test
	public void movingTheLastOtherDictionaryInAndOutKeepsTheGroups() throws Exception {
		ListView list = (ListView) manage(0).findViewById(R.id.lv_manage_list);
		// The tap on row 4 moves that dictionary in, leaving 5 rows. The tap on row 3 moves it out
		// again.
		row(list, 4).findViewById(R.id.dict_word_tag).performClick();
		assertEquals(5, list.getAdapter().getCount());
		row(list, 3).findViewById(R.id.dict_word_tag).performClick();
		// After the round trip only the two defaults remain chosen. The not-downloaded header at
		// row 3 counts one, and a premium entry still follows at row 5.
		assertEquals("telleto_e2c#telleto_c2c", PreferenceStore.getInstance().getSdkDictionarySet());
		assertEquals("未下载(1)", ((TextView) row(list, 3).findViewById(R.id.dict_words_header_txt)).getText().toString());
		assertTrue(((WordDetail) list.getAdapter().getItem(5)).isPremium());
	}

	@Test
	public void catalogueDictionaryDownloadsThroughTheSdkChannel() throws Exception {
		ListView list = (ListView) manage(0).findViewById(R.id.lv_manage_list);
		// The last row is the footer that opens the catalogue.
		int footer = list.getAdapter().getCount() - 1;
		list.performItemClick(row(list, footer), footer, 0);
		// The list's context is the manage activity, whose next started activity is the centre.
		Activity center = next((Activity) list.getContext());
		LinearLayout groups = (LinearLayout) center.findViewById(R.id.dictionary_list);
		// The catalogue is shown as four groups.
		assertEquals(4, groups.getChildCount());
		LinearLayout first = (LinearLayout) groups.getChildAt(0).findViewById(R.id.layout_group_item);
		assertEquals("汉英大词典（第三版）", ((TextView) first.getChildAt(0).findViewById(R.id.tv_detail_title)).getText().toString());
		first.getChildAt(0).performClick();
		WordDetail chosen = (WordDetail) shadowOf(center).getNextStartedActivity().getSerializableExtra("DICTIONARY_APP");
		// The chosen dictionary's note holds its download address, which must carry the SDK id
		// given at the insert.
		assertTrue(chosen.getNote().contains("sdk_download.php?sdk_id=77"));
	}

	@Test
	public void recommendationsForTheWordLeadToTheDictionarysPage() throws Exception {
		// manage(5) passes five as the recommendation count for able. The search tip then opens
		// the recommendation screen.
		Activity manage = manage(5);
		manage.findViewById(R.id.tv_search_tip).performClick();
		Activity recommend = next(manage);
		LinearLayout rows = (LinearLayout) recommend.findViewById(R.id.list_container);
		waitUntil(() -> rows.getChildCount() > 2);
		// Row 0 is the word itself, row 1 a dictionary's name header, and row 3 a dictionary entry
		// that opens its download page.
		assertEquals("able", ((TextView) rows.getChildAt(0)).getText().toString());
		assertEquals("英汉词典 :", ((TextView) rows.getChildAt(1).findViewById(R.id.simple_name)).getText().toString());
		rows.getChildAt(3).performClick();
		Intent page = shadowOf(recommend).getNextStartedActivity();
		assertEquals(DictionaryDownLoadActivity.class.getName(), page.getComponent().getClassName());
		// DTYPE_ID names the dictionary, 3101, and the download URL keeps the SDK id.
		assertEquals("3101", page.getStringExtra("DTYPE_ID"));
		assertTrue(page.getStringExtra("DOWNLOAD_URL").contains("sdk_id=77"));
	}

	@Test
	public void settingsTabsOpenOnTheRecommendationsAndSwitchToAll() throws Exception {
		Intent intent = new Intent().putExtra("search_key", "able").putExtra("allenia_sdk_id", "77");
		SdkDictionarySetActivity set = Robolectric.buildActivity(SdkDictionarySetActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) set.findViewById(R.id.main_pager);
		// Three pages exist once the data loads, and the screen opens on the middle one, index 1.
		waitUntil(() -> pager.getAdapter().getCount() == 3);
		assertEquals(1, pager.getCurrentItem());
		set.findViewById(R.id.all_tab).performClick();
		// The all tab switches to page 2.
		assertEquals(2, pager.getCurrentItem());
		LinearLayout group = (LinearLayout) set.findViewById(R.id.group_list);
		((LinearLayout) group.getChildAt(0).findViewById(R.id.layout_group_item)).getChildAt(0).performClick();
		// The first dictionary of the first group is tapped, and its note must carry the SDK id.
		WordDetail chosen = (WordDetail) shadowOf(set).getNextStartedActivity().getSerializableExtra("DICTIONARY_APP");
		assertTrue(chosen.getNote().contains("sdk_download.php?sdk_id=77"));
	}

	/** A partner app's provider: what it was asked to look up. */
	public static class PartnerProvider extends ContentProvider {
		/**
		 * Holds the values of the last insert. Any path other than /look_detail resets it to null,
		 * so a stale value from an earlier call cannot pass.
		 */
		static ContentValues asked;

		@Override
		public boolean onCreate() {
			// Returning true tells the framework the provider loaded.
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			asked = uri.getPath().equals("/look_detail") ? values : null;
			return uri;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only inserts are recorded. The other operations return null or zero.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void moreDictionariesOpenAnInstalledOneOnTheWord() throws Exception {
		PackageInfo partner = new PackageInfo();
		partner.packageName = "cn.telleto.android.digitize.hanying";
		// Installs a package by name so the app sees the partner as present.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(partner);
		// Registered under the package name plus .contentprovider_searchword, which is where the
		// tap's insert is sent for this package.
		Robolectric.setupContentProvider(PartnerProvider.class, partner.packageName + ".contentprovider_searchword");
		// The first item of the cached examples for able is taken as a group, and its entries
		// become the extra the screen lists.
		DictionaryGroup group = (DictionaryGroup) DataBusiness.getExampleCache("able").getItems().get(0);
		Intent intent = new Intent().putExtra("DIGITAL_DICTIONARY_APP", (Serializable) group.getEntries())
				.putExtra("DIGITAL_DICTIONARY_KEY", "able");
		Activity more = Robolectric.buildActivity(MoreDigitalDictionaryActivity.class, intent).setup().get();
		((LinearLayout) more.findViewById(R.id.more_dictionaries_id)).getChildAt(0).performClick();
		// The tap inserted into the partner's look_detail path with the word as search_key.
		assertEquals("able", PartnerProvider.asked.getAsString("search_key"));
	}
}
