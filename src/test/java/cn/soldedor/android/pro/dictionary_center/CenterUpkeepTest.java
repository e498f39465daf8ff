/*
 * Two independent checks of work done beside the screens. The first walks the user guide to its
 * last page while the app reports a tab index of 70. It expects the guide to hand over to the
 * database upgrade page, then sets the index to 100 and waits for that page to show 100% and start
 * the bottom tab screen. The second backdates three of the four list timestamps by seven hours,
 * asks the app to refresh and expects only those three lists to be fetched from the local backend.
 */
package cn.soldedor.android.pro.dictionary_center;

import static cn.soldedor.android.pro.download.OfflinePackTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.BottomTabActivity;
import cn.soldedor.android.pro.activity.DatabaseUpdateActivity;
import cn.soldedor.android.pro.activity.UserGuidanceActivity;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

/** What runs beside the screens: the database upgrade's progress page and the refresh of the centre's lists. */
@RunWith(RobolectricTestRunner.class)
public class CenterUpkeepTest {

	@Test
	public void guideEndsOnTheUpgradePageUntilTheUpgradeIsDone() throws Exception {
		LogUtil.enabled = true;
		// With the index at 70, the guide's last button leads to the upgrade page rather than the
		// main screen, as the assertion below checks.
		DictApplication.getInstance().setTabIndex(70);
		UserGuidanceActivity guide = Robolectric.setupActivity(UserGuidanceActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vPager);
		// Jumps straight to the last page, where the guide's button ends the guide.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.guid_image_btn).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(DatabaseUpdateActivity.class.getName(), next.getComponent().getClassName());
		Activity upgrade = Robolectric.buildActivity(DatabaseUpdateActivity.class, next).setup().get();
		// Raising the index to 100 while the page is open lets it finish. It shows 100% before
		// starting the tabs.
		DictApplication.getInstance().setTabIndex(100);
		waitUntil(upgrade::isFinishing);
		assertEquals("100%", ((TextView) upgrade.findViewById(R.id.dataupdate_message1)).getText().toString());
		assertEquals(BottomTabActivity.class.getName(), shadowOf(upgrade).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listsOlderThanSixHoursAreFetchedAgainAtTheStart() throws Exception {
		LogUtil.enabled = true;
		BackendServer.start();
		DataManager.createDictDirectories();
		PreferenceStore settings = PreferenceStore.getInstance();
		// 7 × 3600 × 1000 = 25,200,000 ms, seven hours, which is past the six-hour limit in the
		// test's name.
		long sevenHoursAgo = System.currentTimeMillis() - 7 * 3600 * 1000L;
		settings.setGenuineDictionaryHLastTime(sevenHoursAgo);
		settings.setGenuineDictionaryLLastTime(sevenHoursAgo);
		// The z list was refreshed just now, so it must not be fetched again.
		settings.setGenuineDictionaryZLastTime(System.currentTimeMillis());
		settings.setGenuineDictionarySLastTime(sevenHoursAgo);
		DictApplication.getInstance().requestFeedback();
		File xml = new File(DataManager.getXmlPath());
		// Polls until each stale list has been written as JSON under the xml path.
		waitUntil(() -> new File(xml, "genuine_dictionary_h_v2.0.json").exists() && new File(xml, "genuine_dictionary_l_v2.0.json").exists()
				&& new File(xml, "genuine_dictionary_s_v2.0.json").exists());
		// Checked only after the three fetches landed, so the refresh has had its chance to fetch
		// z as well.
		assertFalse(new File(xml, "genuine_dictionary_z_v2.0.json").exists());
	}
}
