/*
 * Robolectric tests drive the Mine tab and the screens reached from it (settings, reminders,
 * messages, sharing, recommendations, daily word lists and preset word books) through clicks,
 * touches and dialog buttons. They then check the shared PreferenceStore singleton, the intents
 * Robolectric records, toasts or the local backend. startServer runs before each test, so every
 * test runs against a freshly started BackendServer with app logging on. Tests that depend on a
 * preference set it first instead of relying on an earlier test's value. Background work is
 * awaited with the waitUntil helper imported from AccountTest.
 */
package cn.soldedor.android.pro.activity;

import static cn.soldedor.android.pro.activity.AccountTest.tap;
import static cn.soldedor.android.pro.activity.AccountTest.type;
import static cn.soldedor.android.pro.activity.AccountTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.business.StartSyncTest;
import cn.soldedor.android.pro.dao.UserDao;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.view.WheelView;
import cn.soldedor.host.AccountBackend;
import cn.soldedor.host.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

	/**
	 * Logging is switched on and the local backend is started before each test; the update and
	 * message tests read that backend's state.
	 */
	@Before
	public void startServer() {
		LogUtil.enabled = true;
		BackendServer.start();
	}

	@Test
	public void settingsOffersANewerVersion() throws Exception {
		// Advertising a later version than the app's 5.3.0 makes the dictionary-pack entry open
		// the update dialog. The finally block puts 5.3.0 back because the field is static.
		BackendServer.latestVersion = "10.0.0";
		try {
			MineSettingsActivity settings = Robolectric.setupActivity(MineSettingsActivity.class);
			tap(settings, R.id.settingsDictPack);
			// The version check finishes later than the tap, so the test waits for the dialog
			// before pressing its confirm button.
			waitUntil(() -> ShadowDialog.getLatestDialog() != null);
			ShadowDialog.getLatestDialog().findViewById(R.id.versionUpdateOk).performClick();
			// Confirming starts a service rather than an activity, so it is read from the
			// application's shadow, and its URL extra has to name the advertised version.
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertTrue(service.getStringExtra("URL").contains("10.0.0"));
		} finally {
			BackendServer.latestVersion = "5.3.0";
		}
	}

	@Test
	public void weiboPostAuthorizesThenSends() throws Exception {
		// The share screen takes the text to post and its link from these two extras.
		Intent intent = new Intent().putExtra("shareContent", "每日一句").putExtra("shareUrl", "http://www.dict.example/");
		ShareEditActivity share = Robolectric.buildActivity(ShareEditActivity.class, intent).setup().get();
		// The right action-bar button posts; the screen finishes only after the post completes,
		// and the wait relies on that.
		tap(share, R.id.action_bar_right);
		waitUntil(share::isFinishing);
		// The success toast is the platform's name string followed directly by the success string.
		assertEquals(share.getString(R.string.share_sina) + share.getString(R.string.share_success), AccountTest.toast());
		// A stored, non-empty token shows that authorisation ran before the post.
		assertTrue(PreferenceStore.getInstance().getSinaToken().length() > 0);
	}

	@Test
	public void messageGoesToTheServerAndItsReplyComesBack() throws Exception {
		MineMsgActivity messages = Robolectric.setupActivity(MineMsgActivity.class);
		type(messages, R.id.etContent, "查不到单词 apple");
		tap(messages, R.id.send_id);
		// The backend keeps each feedback as a line that ends in a tab and the typed text;
		// whatever comes before the tab is not checked.
		waitUntil(() -> AccountBackend.FEEDBACK.size() > 0);
		assertTrue(AccountBackend.FEEDBACK.get(0).endsWith("\t查不到单词 apple"));
		// A second screen loads the conversation afresh: it must list at least three rows and
		// start with an empty input box.
		MineMsgActivity again = Robolectric.setupActivity(MineMsgActivity.class);
		ListView list = (ListView) again.findViewById(R.id.note_list_id);
		waitUntil(() -> list.getAdapter().getCount() >= 3);
		assertEquals("", ((android.widget.EditText) again.findViewById(R.id.etContent)).getText().toString());
	}

	/** At the first start the server's welcome message arrives: the Mine tab's messages row counts one. */
	@Test
	public void oneNewMessageCountsOneOnTheMessagesRow() throws Exception {
		// Startup through the splash with the sync running brings the welcome message. The test
		// waits until the database counts one unread message before opening the Mine tab, so the
		// badge reads settled data.
		StartSyncTest.start();
		Robolectric.buildActivity(SplashActivity.class).setup();
		StartSyncTest.await(() -> UserDao.getUnreadCount() == 1);
		TextView badge = (TextView) Robolectric.setupActivity(MineActivity.class).findViewById(R.id.tv_review_count);
		assertEquals("1", badge.getText().toString());
	}

	/** The entry that reads 名人推荐 shows and opens the famous people's page; the app list's row reads 推荐. */
	@Test
	public void famousPeopleEntryOpensTheirPage() {
		MineActivity mine = Robolectric.setupActivity(MineActivity.class);
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		// The entry is an ImageView, so it can be found only by its content description; that flag
		// is passed along with the text flag.
		mine.getWindow().getDecorView().findViewsWithText(found, mine.getString(R.string.mine_famous),
				View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		View entry = found.get(0);
		// Exactly one view must match, and it must show a picture.
		assertTrue(found.size() == 1 && ((ImageView) entry).getDrawable() != null);
		entry.performClick();
		assertEquals(FamousPersonRecommentActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	/** Slides a SlipButton the way a finger does: pressed and lifted on its right (on) or left (off) half. */
	static void slide(View slipButton, boolean on) {
		// Down and up share time 0 and the same point, so the view sees a press and release
		// without movement, at x=70 for on or x=10 for off.
		float x = on ? 70 : 10;
		slipButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		slipButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void settingsSwitchIsKeptAndEntriesOpenTheirScreens() {
		// Starting from off makes the slide to on an observable change.
		PreferenceStore.getInstance().setSearchwordGprs(false);
		MineSettingsActivity settings = Robolectric.setupActivity(MineSettingsActivity.class);
		// The switch sits inside the settingsCache row, so it is looked up within that row.
		slide(settings.findViewById(R.id.settingsCache).findViewById(R.id.swichbtn), true);
		assertTrue(PreferenceStore.getInstance().isSearchwordGprs());
		tap(settings, R.id.settingsNotify);
		assertEquals(NotifySettingActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// A fresh settings screen reads the value back through its settings field, which shows the
		// value was stored and not only drawn.
		assertTrue(Robolectric.setupActivity(MineSettingsActivity.class).settings.isSearchwordGprs());
	}

	@Test
	public void notifySettingsTurnOnTheReminderUntickAnItemAndPickTheHours() {
		// A known starting state: reminder off and hours 09:00 to 21:00.
		PreferenceStore.getInstance().setOpenNotify(false);
		PreferenceStore.getInstance().setSaveNotifyTime("09:00-21:00");
		NotifySettingActivity notify = Robolectric.setupActivity(NotifySettingActivity.class);
		ListView items = (ListView) notify.findViewById(R.id.id_notify_setting_item);
		slide(notify.findViewById(R.id.id_notify_slip_button), true);
		assertTrue(PreferenceStore.getInstance().isOpenNotify());
		// populateItems makes the list create its child views, so row 0 exists to click.
		shadowOf(items).populateItems();
		View first = items.getChildAt(0).findViewById(R.id.checkbox_option);
		first.performClick();
		// After the untick, the stored key begins with that row's tag followed by 0#.
		assertTrue(PreferenceStore.getInstance().getKeyNotify().startsWith(first.getTag() + "0#"));
		tap(notify, R.id.id_notify_setting_summary);
		// Tapping the summary opens the hour picker as a dialog, which becomes the latest dialog.
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.time_minutes)).setCurrentItem(1073741808 + 7);
		picker.findViewById(R.id.txt_ensure).performClick();
		// Confirming rewrites both the stored hours and the shown summary; only the start hour
		// changes, from 09 to 08.
		assertEquals("08:00-21:00", PreferenceStore.getInstance().getSaveNotifyTime());
		assertEquals("08:00-21:00", ((TextView) notify.findViewById(R.id.id_notify_setting_summary)).getText().toString());
	}

	/**
	 * Native graphics mode makes bitmap decoding real, so icon files decode into BitmapDrawables
	 * with pixels.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void recommendationIconsAreDecodedFromTheirFiles() throws Exception {
		// The icon files live under the dictionary directories, so those directories are created
		// first.
		DataManager.createDictDirectories();
		RecommendActivity recommend = Robolectric.setupActivity(RecommendActivity.class);
		ListView list = (ListView) recommend.findViewById(R.id.recommend_list);
		// The wait ends only when the first row exists and its icon holds a BitmapDrawable.
		waitUntil(() -> list.getChildCount() > 0
				&& ((ImageView) list.getChildAt(0).findViewById(R.id.recommend_icon)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void networkTestThroughTheFixedAddressFetchesTheProbe() throws Exception {
		NetWorkTestActivity test = Robolectric.setupActivity(NetWorkTestActivity.class);
		// The content view's first child is the group of test buttons; its first button runs the
		// test through the fixed address.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(0).performClick();
		// Success is read from the log: ShadowLog keeps lines per tag, and the test waits for the
		// exact message responseCode: 200.
		waitUntil(() -> ShadowLog.getLogsForTag("NetWorkTestActivity").stream().anyMatch(log -> "responseCode: 200".equals(log.msg)));
	}

	@Test
	public void aboutPageShowsTheVersion() {
		// The type extra selects the about page rather than help.
		Intent intent = new Intent().putExtra("type", "settings_about");
		HelpOrAboutActivity about = Robolectric.buildActivity(HelpOrAboutActivity.class, intent).setup().get();
		String text = ((TextView) about.findViewById(R.id.text_about_version)).getText().toString();
		// The version must appear and the @version token must be gone, which shows the
		// substitution took place; the text itself is the failure message.
		assertTrue(text, text.contains("5.3.0") && !text.contains("@version"));
	}

	@Test
	public void shareTheAppBySms() {
		MineSettingsActivity settings = Robolectric.setupActivity(MineSettingsActivity.class);
		// The More entry opens a dialog of share targets.
		tap(settings, R.id.settingsMore);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_to_other).performClick();
		// Choosing the SMS target starts an ACTION_SEND intent whose text carries the default
		// share link.
		Intent sms = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getString(R.string.default_share_url)));
		// Choosing a target also closes that dialog.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void shareTheAppInTheEditorWithItsPicture() {
		// The shared picture is written under the dictionary directories, so they must exist.
		DataManager.createDictDirectories();
		MineSettingsActivity settings = Robolectric.setupActivity(MineSettingsActivity.class);
		tap(settings, R.id.settingsMore);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_to_editor).performClick();
		String picture = shadowOf(settings).getNextStartedActivity().getStringExtra("shareImageUrl");
		// File.length returns 0 for a missing file, so this one check covers both a missing
		// picture and an empty one.
		assertTrue(picture, picture != null && new java.io.File(picture).length() > 0);
	}

	@Test
	public void quickSearchSwitchPutsItsNotificationUp() {
		// The switch starts off, so the click turns it on.
		PreferenceStore.getInstance().setAppShowQuickSearch(false);
		MineActivity mine = Robolectric.setupActivity(MineActivity.class);
		// The click goes to the accessory view inside the row, not to the row itself.
		mine.findViewById(R.id.item_float_misc).findViewById(R.id.accessory).performClick();
		assertTrue(PreferenceStore.getInstance().isAppShowQuickSearch());
		NotificationManager manager = (NotificationManager) mine.getSystemService(Context.NOTIFICATION_SERVICE);
		// The shadow manager returns the notification posted under id 19; the saved intent of its
		// content PendingIntent must open QuickSearchActivity.
		Notification shown = shadowOf(manager).getNotification(19);
		assertEquals(QuickSearchActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void chooseTheDailyWordListType() throws Exception {
		// The setting starts at d, so choosing cet4 is a visible change.
		PreferenceStore.getInstance().setFavoriteSetting("d");
		FavoriteSettingActivity favorite = Robolectric.setupActivity(FavoriteSettingActivity.class);
		GridView grid = (GridView) favorite.findViewById(R.id.grid_daily);
		// populateItems creates the grid's cells, so the item at position 3 can be clicked and its
		// help dialog opens.
		shadowOf(grid).populateItems();
		shadowOf(grid).performItemClick(3);
		Dialog help = ShadowDialog.getLatestDialog();
		((ViewPager) help.findViewById(R.id.pager_daily)).setCurrentItem(1);
		// Once the help pager's second page is selected, the action text reads OK.
		assertEquals(favorite.getString(R.string.ok), ((TextView) help.findViewById(R.id.text_daily_action)).getText().toString());
		help.findViewById(R.id.text_daily_action).performClick();
		waitUntil(favorite::isFinishing);
		// Confirming stores cet4 and rebuilds the notify key with DailyHelper.buildItemString for
		// the same list, which keeps the two settings in step.
		assertEquals("cet4", PreferenceStore.getInstance().getFavoriteSetting());
		assertEquals(DailyHelper.buildItemString("cet4"), PreferenceStore.getInstance().getKeyNotify());
	}

	@Test
	public void importAPresetWordList() throws Exception {
		// The tables are created and the recite data reloaded before the screen opens, because the
		// import reads both.
		DbUtils.createAllTables();
		LocalSearch2.getInstance().reloadRecite();
		ShareScbActivity share = Robolectric.setupActivity(ShareScbActivity.class);
		// Adding the word list and then pressing the primary button starts the import; the button
		// text turning into next_step marks its end.
		tap(share, R.id.word_add);
		tap(share, R.id.primary_button);
		TextView primary = (TextView) share.findViewById(R.id.primary_button);
		waitUntil(() -> share.getString(R.string.next_step).equals(primary.getText().toString()));
		// The preset book must then exist for the current user id, or for 0 when there is none.
		assertTrue(ScbDao.loadCategoryByName(PreferenceStore.getInstance().getUidOrZero(), "常用词汇") != null);
		tap(share, R.id.action_bar_back);
		// Leaving through the back button hands RESULT_OK to the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
	}
}
