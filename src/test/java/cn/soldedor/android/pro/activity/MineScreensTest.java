package cn.soldedor.android.pro.activity;

import static cn.soldedor.android.pro.activity.AccountTest.tap;
import static cn.soldedor.android.pro.activity.AccountTest.type;
import static cn.soldedor.android.pro.activity.AccountTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.AccountBackend;
import cn.soldedor.host.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

	@Before
	public void startServer() {
		LogUtil.enabled = true;
		BackendServer.start();
	}

	@Test
	public void settingsOffersANewerVersion() throws Exception {
		BackendServer.latestVersion = "9.0.0";
		try {
			MineSettingsActivity settings = Robolectric.setupActivity(MineSettingsActivity.class);
			tap(settings, R.id.settingsDictPack);
			waitUntil(() -> ShadowDialog.getLatestDialog() != null);
			ShadowDialog.getLatestDialog().findViewById(R.id.versionUpdateOk).performClick();
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertTrue(service.getStringExtra("URL").contains("9.0.0"));
		} finally {
			BackendServer.latestVersion = "5.3.0";
		}
	}

	@Test
	public void weiboPostAuthorizesThenSends() throws Exception {
		Intent intent = new Intent().putExtra("shareContent", "每日一句").putExtra("shareUrl", "http://www.dict.example/");
		ShareEditActivity share = Robolectric.buildActivity(ShareEditActivity.class, intent).setup().get();
		tap(share, R.id.action_bar_right);
		waitUntil(share::isFinishing);
		assertEquals(share.getString(R.string.share_sina) + share.getString(R.string.share_success), AccountTest.toast());
		assertTrue(PreferenceStore.getInstance().getSinaToken().length() > 0);
	}

	@Test
	public void messageGoesToTheServerAndItsReplyComesBack() throws Exception {
		MineMsgActivity messages = Robolectric.setupActivity(MineMsgActivity.class);
		type(messages, R.id.etContent, "查不到单词 apple");
		tap(messages, R.id.send_id);
		waitUntil(() -> AccountBackend.FEEDBACK.size() > 0);
		assertTrue(AccountBackend.FEEDBACK.get(0).endsWith("\t查不到单词 apple"));
		MineMsgActivity again = Robolectric.setupActivity(MineMsgActivity.class);
		ListView list = (ListView) again.findViewById(R.id.note_list_id);
		waitUntil(() -> list.getAdapter().getCount() >= 3);
		assertEquals("", ((android.widget.EditText) again.findViewById(R.id.etContent)).getText().toString());
	}
}
