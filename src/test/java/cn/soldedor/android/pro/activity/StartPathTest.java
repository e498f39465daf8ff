/*
 * Robolectric tests that drive the app's start path: the splash opens the guide or the tabs
 * depending on the stored last version code, the guide button opens the tabs, the tabs switch
 * screens and quit on a second back press, and the introduction closes on a fling. The splash
 * works off the main thread, so the tests call nextScreen, which runs the main looper and the
 * app's threads until an explicit screen start shows up.
 */
package cn.soldedor.android.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TabHost;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.BackendServer;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	@Before
	public void setUp() {
		// Runs before each test, so every test starts with logging on and the backend started.
		LogUtil.enabled = true;
		BackendServer.start();
	}

	/** Runs the main looper and the app's threads until the app starts another screen; returns its intent. */
	static Intent nextScreen() throws InterruptedException {
		// 400 rounds of 50 ms looper time plus a 20 ms real sleep allow 20 s of simulated time and
		// at least 8 s of wall time before the test fails.
		for (int i = 0; i < 400; i++) {
			// Advancing the fake clock lets delayed posts on the main thread run; the sleep below
			// gives background threads real time to work.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Each queued intent is removed from the queue when it is read, so an intent with no
			// component is dropped and the loop keeps waiting.
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no screen was started");
	}

	@Test
	public void firstStartUpgradesThenShowsTheGuide() throws Exception {
		// A stored version of 0 is the first-start case; the asserts expect the app version to
		// become 70 afterwards and the database file to exist.
		PreferenceStore.getInstance().setLastVersionCode(0);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(UserGuidanceActivity.class.getName(), nextScreen().getComponent().getClassName());
		PreferenceStore settings = PreferenceStore.getInstance();
		assertEquals(70, settings.getAppVersionCode());
		assertTrue(new File(DataManager.getDatabasePath("dict_scb.ddb")).exists());
	}

	@Test
	public void laterStartGoesStraightToTheTabs() throws Exception {
		// Setting the stored version to the expected 70 and turning the guide off should make the
		// splash skip the guide.
		PreferenceStore.getInstance().setLastVersionCode(70);
		PreferenceStore.getInstance().setOpenAppGuide(false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(BottomTabActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void guideFinishButtonOpensTheTabs() throws Exception {
		Activity guide = Robolectric.buildActivity(UserGuidanceActivity.class).setup().get();
		// Lets work posted during setup run before the button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.guid_image_btn).performClick();
		assertEquals(BottomTabActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void tabsOpenTheirScreensAndBackTwiceQuits() throws Exception {
		BottomTabActivity tabs = Robolectric.buildActivity(BottomTabActivity.class).setup().get();
		TabHost host = tabs.getTabHost();
		assertEquals("tab_tag_dict", host.getCurrentTabTag());

		tabs.findViewById(R.id.memo_tab).performClick();
		// Two seconds of looper time let the memo screen fill its list before the adapter is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ListView categories = (ListView) tabs.getCurrentActivity().findViewById(R.id.lv_category);
		assertTrue(categories.getAdapter().getCount() > 0);

		tabs.findViewById(R.id.discovery_tab).performClick();
		ListView rows = (ListView) tabs.getCurrentActivity().findViewById(R.id.discovery_list_view);
		assertTrue(rows.getAdapter().getCount() > 0);

		tabs.findViewById(R.id.mine_tab).performClick();
		assertEquals("tab_tag_mine", host.getCurrentTabTag());
		assertTrue(tabs.getCurrentActivity() instanceof MineActivity);

		// The same down event is sent twice: the first back press must leave the tabs open and the
		// second must finish them.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		tabs.getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(!tabs.isFinishing());
		tabs.getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void introductionClosesOnAFlingFromItsLastPage() {
		IntroductionActivity intro = Robolectric.setupActivity(IntroductionActivity.class);
		((ViewPager) intro.findViewById(R.id.vPager)).setCurrentItem(1);
		assertTrue(IntroductionActivity.isLastPage);
		long t = SystemClock.uptimeMillis();
		// Right-to-left swipe along y 200, from x 300 to 100 over 40 ms, which should close the
		// introduction.
		intro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		intro.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
		intro.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 200, 0));
		assertTrue(intro.isFinishing());
	}
}
