/*
 * Checks the floating lookup features that services drive: the bee and its ring menu, clipboard
 * search, and the shot pointer with its word bar. It also checks how boot and the settings screen
 * start these services. Services are built with Robolectric and given a string command in the
 * "extra_key_command" extra. The windows they add are read back from the shadow WindowManager, and
 * touches go straight into those views. Idling the main looper after a touch lets posted work,
 * such as swapping the bee for its menu, run before the next read.
 */
package cn.soldedor.android.pro.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.MineActivity;
import cn.soldedor.android.pro.activity.QuickSearchActivity;
import cn.soldedor.android.pro.activity.ShareEditActivity;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.service.ClipboardSearchService;
import cn.soldedor.android.pro.service.FloatWindowShotPointerService;
import cn.soldedor.android.pro.service.FloatWindowSmallBeeService;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	private Application application;

	@Before
	public void setUp() {
		LogUtil.enabled = true;
		application = RuntimeEnvironment.getApplication();
	}

	private java.util.List<android.view.View> windows() {
		// Views added through FloatWindowManager's WindowManager, as the shadow records them; the
		// tests read index 0 as the bee and, after a tap, as the menu.
		return ((ShadowWindowManagerImpl) Shadow.extract(FloatWindowManager.getWindowManager(application))).getViews();
	}

	/**
	 * A down and an up at the same point with event times 50 ms apart, so there is no movement
	 * between them.
	 */
	private static void tap(android.view.View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void tappingTheBeeOpensTheRingAndItsSearchItemOpensQuickSearch() {
		Intent show = new Intent(application, FloatWindowSmallBeeService.class).putExtra("extra_key_command", "10");
		// Command "10" shows the bee; isFloatingShowing confirms it before the window list is
		// read.
		Robolectric.buildService(FloatWindowSmallBeeService.class, show).create().startCommand(0, 1);
		assertTrue(FloatWindowManager.isFloatingShowing());

		FloatView bee = (FloatView) windows().get(0);
		tap(bee, 10, 10);
		shadowOf(Looper.getMainLooper()).idle();
		// After the tap and the idle, the first window is the MenuView.
		MenuView menu = (MenuView) windows().get(0);

		((cn.soldedor.android.pro.pathview.MenuItem) menu.menuItems.get(1)).getIconView().performClick();
		Intent started = shadowOf(application).getNextStartedActivity();
		assertEquals(QuickSearchActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(FloatWindowManager.isFloatingShowing());
		// Exactly one activity starts, and the floating window stays up.
		assertNull(shadowOf(application).getNextStartedActivity());
	}

	@Test
	public void ringTogglesSayWhatTheyTurnOn() {
		Intent show = new Intent(application, FloatWindowSmallBeeService.class).putExtra("extra_key_command", "10");
		FloatWindowSmallBeeService service = Robolectric.buildService(FloatWindowSmallBeeService.class, show).create().startCommand(0, 1).get();
		tap(windows().get(0), 10, 10);
		shadowOf(Looper.getMainLooper()).idle();
		MenuView menu = (MenuView) windows().get(0);
		((cn.soldedor.android.pro.pathview.MenuItem) menu.menuItems.get(3)).getIconView().performClick();
		// Items 3 and 4 each toast that their feature is now on.
		assertEquals("复制查词已开启", ShadowToast.getTextOfLatestToast());
		((cn.soldedor.android.pro.pathview.MenuItem) menu.menuItems.get(4)).getIconView().performClick();
		assertEquals("划词翻译已开启", ShadowToast.getTextOfLatestToast());
		// Closing pauses the bee; its notification brings it back.
		service.onStartCommand(new Intent().putExtra("extra_key_command", "12"), 0, 2);
		Notification paused = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(35);
		assertEquals("悬浮查词已暂停", paused.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void copiedTextOpensTheLookupPopup() throws InterruptedException {
		Intent start = new Intent(application, ClipboardSearchService.class).putExtra("extra_key_command", "1");
		ClipboardSearchService service = Robolectric.buildService(ClipboardSearchService.class, start).create().startCommand(0, 1).get();
		((ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE)).setText("apple");
		Intent popup = null;
		// Polls up to 40 times at 50 ms, about 2 seconds, idling so the clipboard callback and the
		// activity start it posts can run.
		for (int i = 0; i < 40 && popup == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			popup = shadowOf(application).getNextStartedActivity();
		}
		// Command "4" is sent before the assertion, so it runs whether or not a popup came.
		Robolectric.buildService(ClipboardSearchService.class, new Intent().putExtra("extra_key_command", "4")).create().startCommand(0, 2);
		assertEquals("apple", popup.getStringExtra("search_key"));
	}

	/** A finger at raw screen point (x, y) on the view's top left corner. */
	private static void touch(android.view.View view, int action, float x, float y) {
		// The event is built at (x, y) and then shifted by (-x, -y). Its local position becomes
		// 0,0, while getRawX and getRawY keep x and y, because MotionEvent leaves raw coordinates
		// unadjusted.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		event.offsetLocation(-x, -y);
		view.dispatchTouchEvent(event);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappingThePointerOnAWordShowsItInTheWordBar() throws Exception {
		DataManager.createDictDirectories();
		DbUtils.createAllTables();
		Intent share = new Intent().putExtra("shareContent", "I feel happy today").putExtra("shareUrl", "http://www.dict.example/");
		ShareEditActivity screen = Robolectric.buildActivity(ShareEditActivity.class, share).setup().get();
		TextView word = (TextView) screen.findViewById(R.id.mood_content_edit);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = screen.getComponentName();
		// The share screen is reported as the top task.
		shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));

		Intent start = new Intent(application, FloatWindowShotPointerService.class).putExtra("extra_key_command", "11");
		Robolectric.buildService(FloatWindowShotPointerService.class, start).create().startCommand(0, 1);
		ShotPointerView pointer = (ShotPointerView) windows().stream().filter(v -> v instanceof ShotPointerView).findFirst().get();
		int[] at = new int[2];
		word.getLocationOnScreen(at);
		int x = at[0] + word.getTotalPaddingLeft() + (int) (word.getLayout().getPrimaryHorizontal(7) + word.getLayout().getPrimaryHorizontal(12)) / 2;
		int y = at[1] + word.getTotalPaddingTop() + (word.getLayout().getLineTop(0) + word.getLayout().getLineBottom(0)) / 2;
		// A finger's raw y counts the status bar too; the pointer is dragged onto the word, then tapped.
		y += application.getResources().getDimensionPixelSize(application.getResources().getIdentifier("status_bar_height", "dimen", "android"));
		// A press at (160, 235) and a release at the word drag the pointer there. After the idle,
		// a press and release at the same point make the tap.
		touch(pointer, MotionEvent.ACTION_DOWN, 160, 235);
		touch(pointer, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
		touch(pointer, MotionEvent.ACTION_DOWN, x, y);
		touch(pointer, MotionEvent.ACTION_UP, x, y);
		// Polls up to 400 times at 50 ms, about 20 seconds, for the word bar.
		for (int i = 0; i < 400 && !FloatWindowManager.isWordBarShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		android.view.View bar = windows().stream().filter(v -> v instanceof WordBarView).findFirst().get();
		String shown = ((TextView) bar.findViewById(R.id.tv_entry)).getText().toString();
		// Command "15" is sent before the assertion, so it runs even if the text is wrong.
		Robolectric.buildService(FloatWindowShotPointerService.class, new Intent().putExtra("extra_key_command", "15")).create().startCommand(0, 2);
		assertEquals("happy", shown);
	}

	@Test
	public void bootRestoresCopySearchAndThePointerFromTheMineSwitches() {
		PreferenceStore store = PreferenceStore.getInstance();
		// The bee is off, while copy search and the pointer are on, so boot should start just
		// those two.
		store.setDictFloatwindowsState(false);
		store.setAppOpenClipSearch(true);
		store.setShotPointerFloatwindows(true);
		application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		java.util.Map<String, String> commands = new java.util.HashMap<>();
		// Drains every recorded service start until none is left; a later start of the same class
		// overwrites the earlier command in the map.
		for (Intent started; (started = shadowOf(application).getNextStartedService()) != null;) {
			commands.put(started.getComponent().getClassName(), started.getStringExtra("extra_key_command"));
		}
		assertEquals("1", commands.get(ClipboardSearchService.class.getName()));
		assertEquals("11", commands.get(FloatWindowShotPointerService.class.getName()));
	}

	@Test
	public void withoutRootThePointerSwitchOffersTheRootToolOnceADay() {
		PreferenceStore store = PreferenceStore.getInstance();
		// As the update check leaves it when the server names a root tool.
		store.setRootAppDownloadUrl("http://downloads.example/phone/files/root_tool.apk");
		// A refusal time of 0 means the once-a-day wait has long passed, so the offer is due.
		store.setRefuseRootAppTime(0);
		store.setShotPointerFloatwindows(false);
		MineActivity mine = Robolectric.setupActivity(MineActivity.class);
		mine.findViewById(R.id.item_shot_pointer).findViewById(R.id.accessory).performClick();
		// Turning the switch on starts the pointer with command "11" even without root; the dialog
		// offering the tool comes up as well.
		assertEquals("11", shadowOf(application).getNextStartedService().getStringExtra("extra_key_command"));
		assertEquals("下载", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		// Confirming opens the stored tool address as the started activity's data.
		assertEquals("http://downloads.example/phone/files/root_tool.apk", shadowOf(mine).getNextStartedActivity().getDataString());

		// The reset leaves getLatestDialog null unless a new dialog appears. The two taps turn the
		// switch off and back on, and no offer may follow because one was already made today.
		ShadowDialog.reset();
		mine.findViewById(R.id.item_shot_pointer).findViewById(R.id.accessory).performClick();
		mine.findViewById(R.id.item_shot_pointer).findViewById(R.id.accessory).performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
