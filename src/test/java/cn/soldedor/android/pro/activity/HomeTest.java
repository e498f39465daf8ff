package cn.soldedor.android.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.localsearch.LocalSearch2;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.host.BackendServer;
import cn.soldedor.host.DailyBackend;
import cn.telleto.android.dcalc.LocalDict;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		LogUtil.enabled = true;
		BackendServer.start();
		release();
	}

	/** The dictionaries and databases an earlier app in this JVM left open, closed as on quitting. */
	@After
	public void release() {
		LocalSearch4.reloadAll();
		LocalSearch3.releaseAll();
		DbUtils.close();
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

	/** The hot word of the day, which only the server's blocks fill in. */
	static final String SERVER_BLOCKS = "<h2>每日热词</h2><p>[^<]";

	/** Runs the main looper and the app's threads until the page shown matches; returns its HTML. */
	public static String page(HomeActivity home, String regex) throws InterruptedException {
		WebView view = (WebView) home.findViewById(R.id.home_webview);
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			ShadowWebView.LoadDataWithBaseURL last = shadowOf(view).getLastLoadDataWithBaseURL();
			if (last != null && Pattern.compile(regex).matcher(last.data).find()) {
				return last.data;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no page with " + regex);
	}

	/** The page is built from the home resources through Lua, then from the server's blocks of the day. */
	@Test
	public void homePageShowsTheBlocksOfTheDay() throws Exception {
		HomeActivity home = start();
		String html = page(home, SERVER_BLOCKS);
		String today = TimeUtil.formatCurrentDate("yyyyMMdd");
		assertTrue(html.contains("go('gotoHotWord',{date:'" + today + "'})"));
		assertTrue(html.contains("go('gotoDailyEnglish',{type:'ddsen'})"));
		assertTrue(html.contains("go('gotoVocalbularyList',{id:'shopping',name:'购物',type:'scene'})"));
		assertTrue(new File(DataManager.getXmlPath() + today + "-d.json").exists());
	}

	/** A call go(name, data) on the page. */
	static final Pattern LINK = Pattern.compile("go\\('(\\w+)'(,\\{.*?\\})?\\)");

	/** Calls the "telleto" bridge as the page's go(name, data) does. */
	static void follow(HomeActivity home, Matcher link) throws Exception {
		if (link.group(2) == null) {
			home.jsInterface.getClass().getMethod(link.group(1)).invoke(home.jsInterface);
		} else {
			String data = new JSONObject(link.group(2).substring(1)).toString();
			home.jsInterface.getClass().getMethod(link.group(1), String.class).invoke(home.jsInterface, data);
		}
	}

	/** Follows the page's first link to the bridge method named. */
	static void follow(HomeActivity home, String html, String name) throws Exception {
		for (Matcher link = LINK.matcher(html); link.find();) {
			if (link.group(1).equals(name)) {
				follow(home, link);
				return;
			}
		}
		throw new AssertionError("no link to " + name);
	}

	/** The page's links call the bridge as its go(name, data) does; each opens its screen. */
	@Test
	public void pageLinksOpenTheirScreens() throws Exception {
		HomeActivity home = start();
		String html = page(home, SERVER_BLOCKS);
		List<String> opened = new ArrayList<>();
		for (Matcher link = LINK.matcher(html); link.find();) {
			// the app row opens no screen of this app: otherAppRowDownloadsInstallsAndOpens
			if (!link.group(1).endsWith("OtherApp")) {
				follow(home, link);
				opened.add(started(home, "MSG_DATE", "TYPE", "vocabulary_cate_id", "DTYPE_ID", "cooperation_url"));
			}
		}
		String today = TimeUtil.formatCurrentDate("yyyyMMdd");
		assertEquals(Arrays.asList("HotWordMsgActivity " + today, "DailyEnglishStudyWordActivity ddci", "VocabularyCategoryActivity",
				"VocalbularyActivity shopping", "VocalbularyActivity travel", "VocalbularyActivity tvDrama",
				"DailyActivity ddsum", "DailyActivity ddsen", "DailyActivity ddexec", "DailyActivity ddlistens",
				"DictionaryDownLoadActivity 3101", "DictionaryDownLoadActivity 3101", "DictionaryDownLoadActivity 3201",
				"DictionaryDownLoadActivity 3201", "DictionaryDownLoadActivity 3301", "DictionaryDownLoadActivity 3301",
				"DictionaryDownLoadActivity 3401", "DictionaryDownLoadActivity 3401",
				"CooperationActivity http://capi.example/partner/page.php?id=yingyujiao"), opened);
		// each function the app calls back, by its own name or the one the page hands over, is on the page
		List<String> callbacks = new ArrayList<>(Arrays.asList("refreshVocalbularyList", "defaultRefreshAppState", "callRequestPic"));
		for (Matcher name = Pattern.compile("successCallback: '(\\w+)'").matcher(html); name.find();) {
			callbacks.add(name.group(1));
		}
		assertEquals(8, callbacks.size());
		for (String callback : callbacks) {
			assertTrue(callback, html.contains("function " + callback + "("));
		}
		home.jsInterface.readHotWordState("{\"successCallback\":\"hotWordState\",\"date\":\"" + today + "\"}");
		assertEquals("javascript:hotWordState({\"date\":\"" + today + "\",\"state\":\"0\"});", shadowOf(home.webView).getLastLoadedUrl());
	}

	/** The page's partner link opens the partner's page under its name, with a way back. */
	@Test
	public void partnerLinkOpensItsPage() throws Exception {
		HomeActivity home = start();
		follow(home, page(home, SERVER_BLOCKS), "gotoPartner");
		CooperationActivity partner = Robolectric.buildActivity(CooperationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = (WebView) partner.findViewById(R.id.settings_wv_cooperation);
		assertEquals("http://capi.example/partner/page.php?id=yingyujiao", shadowOf(page).getLastLoadedUrl());
		assertTrue(AccountTest.seen(partner.findViewById(R.id.btn_back)) && AccountTest.seen(partner.findViewById(R.id.txt_header))
				&& !partner.findViewById(R.id.view_loading).isShown());
	}

	/** Runs the main looper and the app's threads until the page is called back with the text; returns the call. */
	static String called(HomeActivity home, String text) throws InterruptedException {
		SearchJobsTest.waitFor(() -> String.valueOf(shadowOf(home.webView).getLastLoadedUrl()).contains(text));
		return shadowOf(home.webView).getLastLoadedUrl();
	}

	/**
	 * The page's app row: a download stopped while it runs, then a whole one, the state the next load
	 * of the page reads, the install of the file, and the app opened once installed.
	 */
	@Test
	public void otherAppRowDownloadsInstallsAndOpens() throws Exception {
		HomeActivity home = start();
		String html = page(home, SERVER_BLOCKS);
		Matcher row = Pattern.compile("class=\"app\" id=\"([\\w.]+)\" data-url=\"([^\"]+)\"").matcher(html);
		assertTrue(row.find());
		DailyBackend.hold = new CountDownLatch(1);
		follow(home, html, "downLoadOtherApp");
		called(home, "defaultRefreshAppState({\"packagename\":\"" + row.group(1) + "\",\"state\":1");
		follow(home, html, "stopDownLoadOtherApp");
		DailyBackend.hold.countDown();
		DailyBackend.hold = null;
		called(home, "\"state\":2");
		follow(home, html, "downLoadOtherApp");
		String done = called(home, "\"state\":3");
		String file = new JSONObject(done.substring(done.indexOf('{'), done.lastIndexOf('}') + 1)).getString("filePath");
		// the page's load reads the row's state (onload), and its install link hands over the file its callback kept
		JSONObject app = new JSONObject().put("packagename", row.group(1)).put("url", row.group(2));
		home.jsInterface.readOtherAppState(new JSONObject().put("successCallback", "appStates").put("data", new JSONArray().put(app)).toString());
		assertTrue(called(home, "appStates(").contains("\"state\":3"));
		home.jsInterface.installOtherApp(new JSONObject().put("filePath", file).toString());
		assertEquals("file://" + file, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// installed: the page's load reads it, and its open link starts the app
		PackageInfo installed = new PackageInfo();
		installed.packageName = row.group(1);
		ComponentName main = new ComponentName(row.group(1), row.group(1) + ".Main");
		shadowOf(home.getPackageManager()).installPackage(installed);
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(main, launcher);
		home.jsInterface.packageInstalled(new JSONObject().put("successCallback", "appInstalled").put("data", new JSONArray().put(row.group(1))).toString());
		assertEquals("javascript:appInstalled([{\"packagename\":\"" + row.group(1) + "\",\"install\":\"1\"}]);", shadowOf(home.webView).getLastLoadedUrl());
		follow(home, html, "openOtherApp");
		assertEquals(main, shadowOf(home).getNextStartedActivity().getComponent());
	}

	/** The home page's hot word of the day opens the page of that word. */
	@Test
	public void hotWordBlockOpensItsWord() throws Exception {
		HomeActivity home = start();
		String html = page(home, SERVER_BLOCKS);
		home.jsInterface.gotoHotWord("{\"date\":\"" + TimeUtil.formatCurrentDate("yyyyMMdd") + "\"}");
		HotWordMsgActivity hot = Robolectric.buildActivity(HotWordMsgActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		TextView meaning = (TextView) hot.findViewById(R.id.word_detail_pronounce_text);
		AccountTest.waitUntil(() -> meaning.getText().length() > 0);
		assertTrue(meaning.getText() + " " + html, html.contains("<h2>每日热词</h2><p>" + meaning.getText()));
	}

	/** The home page's scene vocabulary lists its words, which the server sends. */
	@Test
	public void sceneVocabularyListsItsWords() throws Exception {
		HomeActivity home = start();
		page(home, SERVER_BLOCKS);
		home.jsInterface.gotoVocalbularyList("{\"id\":\"travel\",\"name\":\"旅游\",\"type\":\"scene\"}");
		VocalbularyActivity words = Robolectric.buildActivity(VocalbularyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		AccountTest.waitUntil(() -> words.words != null && WordBookTest.wordCount(words) > 0);
	}

	/** The screen the home page started and the first of the named extras it carries. */
	static String started(Activity from, String... extras) {
		Intent next = shadowOf(from).getNextStartedActivity();
		String screen = next.getComponent().getShortClassName().replace(".activity.", "");
		for (String extra : extras) {
			if (next.hasExtra(extra)) {
				return screen + " " + next.getStringExtra(extra);
			}
		}
		return screen;
	}

	/** The top bar: study goal, camera, voice (the spoken words to pick from) and the search box. */
	@Test
	public void topBarOpensItsScreens() throws Exception {
		HomeActivity home = start();
		home.findViewById(R.id.favorite_button).performClick();
		assertEquals("FavoriteSettingActivity", started(home));
		home.findViewById(R.id.topbar_left_button).performClick();
		assertEquals("CameraOCRActivity", started(home));
		home.findViewById(R.id.search_label).performClick();
		assertEquals("DictionaryActivity", started(home));

		home.findViewById(R.id.voice_button).performClick();
		Intent voice = shadowOf(home).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
		ArrayList<String> heard = new ArrayList<>(Arrays.asList("apple", "apply"));
		shadowOf(home).receiveResult(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("DictionaryActivity apply", started(home, "INPUT_KEY"));
	}

	/** On the start the server named (mtimes), the home page asks for a rating; OK opens the market. */
	@Test
	public void ratingPromptOpensTheMarket() throws Exception {
		PreferenceStore.getInstance().setAppStartCount(4);
		PreferenceStore.getInstance().setPinfenDialogCount(5);
		// not yet asked: an earlier start in this JVM may have asked already
		PreferenceStore.getInstance().setShowPinfenDialog(true);
		HomeActivity home = start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		TextView ok = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button_ok);
		// its white label reads on the button (contrast with white at least 4.5), pressed or not, and a press shows
		int normal = ((GradientDrawable) ok.getBackground().getCurrent()).getColor().getDefaultColor();
		ok.setPressed(true);
		int pressed = ((GradientDrawable) ok.getBackground().getCurrent()).getColor().getDefaultColor();
		assertTrue(normal != pressed && Color.luminance(normal) < 0.18f && Color.luminance(pressed) < 0.18f);
		ok.performClick();
		assertEquals("market://details?id=cn.soldedor.android.pro", shadowOf(home).getNextStartedActivity().getDataString());
	}

	/** The update answer names the home resource pack; it is downloaded, unpacked and read again. */
	@Test
	public void homeResourcePackIsRefreshedFromTheUpdateAnswer() throws Exception {
		start();
		for (int i = 0; i < 300 && PreferenceStore.getInstance().getHomeResourceLastTime() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(PreferenceStore.getInstance().getHomeResourceLastTime() > 0);
		assertTrue(LocalSearch2.getInstance().lookupHomeRes("html/index.html").contains("<h2>今日热词</h2>"));
	}

	/** A voice pack installed before opens at the start, so its sounds play without the server. */
	@Test
	public void installedVoicePackSpeaksAfterTheStart() throws Exception {
		DataManager.createDictDirectories();
		String soundId = LocalSearch3.getSoundId("apple", "apple", "mb");
		String source = DataManager.getOfflineSoundPath() + "bremale.txt";
		DataManager.writeText(source, soundId + "\tID3 bremale apple\n");
		LocalDict.cryptDict2CDB(source, DataManager.getOfflineSoundPath() + "bremale.audio");
		start();
		String sound = null;
		for (int i = 0; i < 100 && sound == null; i++) {
			Thread.sleep(20);
			sound = LocalSearch3.getInstance().getSoundFile(soundId, 3);
		}
		assertEquals("ID3 bremale apple", DataManager.readFileText(sound));
	}
}
