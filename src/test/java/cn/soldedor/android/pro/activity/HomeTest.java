package cn.soldedor.android.pro.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.host.BackendServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		LogUtil.enabled = true;
		BackendServer.start();
	}

	@After
	public void release() {
		LocalSearch4.reloadAll();
	}

	/** A later start: the splash, then the tabs, whose first tab is the home page. */
	static HomeActivity start() throws InterruptedException {
		PreferenceStore.getInstance().setLastVersionCode(70);
		PreferenceStore.getInstance().setOpenAppGuide(false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = StartPathTest.nextScreen();
		BottomTabActivity tabs = Robolectric.buildActivity(BottomTabActivity.class, next).setup().get();
		return (HomeActivity) tabs.getCurrentActivity();
	}

	/** Runs the main looper and the app's threads until the page shown holds the text; returns its HTML. */
	static String page(HomeActivity home, String text) throws InterruptedException {
		WebView view = (WebView) home.findViewById(R.id.home_webview);
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			ShadowWebView.LoadDataWithBaseURL last = shadowOf(view).getLastLoadDataWithBaseURL();
			if (last != null && last.data.contains(text)) {
				return last.data;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no page with " + text);
	}

	/** The page is built from the home resources through Lua, then from the server's blocks of the day. */
	@Test
	public void homePageShowsTheBlocksOfTheDay() throws Exception {
		HomeActivity home = start();
		String html = page(home, "<h2>每日学习</h2>");
		String today = TimeUtil.formatCurrentDate("yyyyMMdd");
		assertTrue(html.matches("(?s).*go\\('gotoHotWord',\\{date:'" + today + "'\\}\\)\"><h2>每日热词</h2><p>[^<].*"));
		assertTrue(html.contains("go('gotoDailyEnglish',{type:'ddsen'})"));
		assertTrue(html.contains("go('gotoVocalbularyList',{id:'shopping',name:'购物',type:'scene'})"));
		assertTrue(new File(DataManager.getXmlPath() + today + "-d.json").exists());
	}
}
