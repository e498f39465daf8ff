package cn.soldedor.host;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.soldedor.host.BackendServer.Answer;
import cn.soldedor.host.BackendServer.Call;

/**
 * Stands in for the daily-content part of the app's own backend (capi.example/daily/...,
 * /hotword/..., /recommend/..., /vocabulary/bookdata.php, dl.example/apps/...): the daily items by
 * type and date, the word of the day, their summary pages and sounds, the hot word of a day and the
 * recent ones, the recommended apps and their packages, and the dictionary apps of a book list. Every answer is made from the request
 * and the server's word list: each day has its own word. The server has an item for every day up
 * to today except the days in MISSING, which a test may add to.
 */
public final class DailyBackend {

	/** Days (yyyyMMdd) the server has no daily item and no hot word for. */
	public static final Set<String> MISSING = new HashSet<>();

	/** The apps it recommends: name, tag, developer, package. */
	static final String[][] APPS = { { "英汉大词典", "v3.2", "词典工作室", "example.apps.yinghan" },
			{ "背单词", "v1.8", "词典工作室", "example.apps.beidanci" }, { "口语练习", "v2.0", "口语工作室", "example.apps.kouyu" } };

	/** While set, an app's package answer waits for it (a download in progress). */
	public static volatile CountDownLatch hold;

	private DailyBackend() {
	}

	static void install() {
		BackendServer.route("capi.example/daily/new.php", DailyBackend::items);
		BackendServer.route("capi.example/daily/daily.php", DailyBackend::items);
		BackendServer.route("capi.example/daily/word.php", DailyBackend::items);
		BackendServer.route("capi.example/daily/resource.php", DailyBackend::items);
		BackendServer.route("capi.example/daily/sum.php", DailyBackend::summary);
		BackendServer.route("capi.example/daily/sound.mp3", DailyBackend::sound);
		BackendServer.route("capi.example/daily/pic.png", BackendServer::splashPicture);
		BackendServer.route("capi.example/daily/pic/*", BackendServer::splashPicture);
		BackendServer.route("capi.example/hotword/hot.php", DailyBackend::hotWord);
		BackendServer.route("capi.example/hotword/today.php", DailyBackend::hotWord);
		BackendServer.route("capi.example/hotword/list.php", DailyBackend::hotWordList);
		BackendServer.route("capi.example/recommend/apps.php", DailyBackend::recommend);
		BackendServer.route("capi.example/recommend/sdk_apps.php", DailyBackend::recommend);
		BackendServer.route("capi.example/vocabulary/bookdata.php", DailyBackend::bookData);
		for (int i = 0; i < APPS.length; i++) {
			BackendServer.route(apkUrl(i).substring("http://".length()), DailyBackend::apk);
		}
	}

	/** Whether the server has content for the day: a yyyyMMdd not after today and not missing. */
	static boolean has(String date) {
		return date.matches("\\d{8}") && date.compareTo(BackendServer.today("yyyyMMdd")) <= 0 && !MISSING.contains(date);
	}

	static String dashed(String date) {
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
	}

	static String picture(String type, String date) {
		return "http://capi.example/daily/pic.png?d=" + date + "&t=" + type;
	}

	static String sound(String type, String date, int index) {
		return "http://capi.example/daily/sound.mp3?d=" + date + "&t=" + type + "&i=" + index;
	}

	/** One day's page of a type: the day's word, its meaning, a picture, a sound link and, for a summary, its sub-page. */
	static JSONObject page(String type, String date, String html) throws Exception {
		String[] word = BackendServer.wordOfDay(date);
		String picture = picture(type, date);
		return new JSONObject().put("html", html).put("ver", BackendServer.md5(type + date + html).substring(0, 8))
				.put("pic", picture).put("share", "http://capi.example/share/daily.php?t=" + type + "&d=" + date)
				.put("dshare", word[0] + "：" + word[1]).put("dtext", word[0] + " " + word[1]).put("dtitle", word[0])
				.put("res", new JSONArray().put(picture))
				.put("auth", new JSONObject().put("p", "来源").put("t", "每日英语 " + dashed(date))
						.put("url", "http://capi.example/daily/source.php?t=" + type + "&d=" + date));
	}

	static String html(String type, String date) {
		String[] word = BackendServer.wordOfDay(date);
		StringBuilder html = new StringBuilder("<html><body><h1>").append(BackendServer.escape(word[0]))
				.append("</h1><p>").append(BackendServer.escape(word[1])).append("</p><img src=\"")
				.append(picture(type, date)).append("\"/><p><a href=\"playsound:").append(sound(type, date, 0))
				.append("\">").append(BackendServer.escape(word[0])).append("</a></p>");
		if ("ddsum".equals(type) || "tfsum".equals(type) || "yssum".equals(type)) {
			html.append("<p><a href=\"newwindow:http://capi.example/daily/sum.php?t=").append(type).append("&amp;d=")
					.append(date).append("&amp;index=1\">全文</a></p>");
		}
		return html.append("</body></html>").toString();
	}

	/** The word of the day, in the shape EverydayEnglishParser reads. */
	static JSONObject wordOfDay(String date) throws Exception {
		String[] word = BackendServer.wordOfDay(date);
		JSONArray sentences = new JSONArray();
		String[] english = { "I learned the word \"" + word[0] + "\" today.", "Can you use \"" + word[0] + "\" in a sentence?" };
		String[] chinese = { "我今天学了单词“" + word[0] + "”。", "你能用“" + word[0] + "”造个句吗？" };
		for (int i = 0; i < english.length; i++) {
			sentences.put(new JSONObject().put("en", english[i]).put("cn", chinese[i]).put("audio", sound("ddci", date, i + 1))
					.put("pic", picture("ddci", date + i)).put("text", word[0]));
		}
		return new JSONObject().put("ver", BackendServer.md5("ddci" + date + word[0]).substring(0, 8)).put("word", word[0])
				.put("source", "每日一词").put("word_sound", word[0]).put("explain", word[1]).put("explain_sound", "")
				.put("note", word[1]).put("meaning", word[1]).put("partner", "每日英语")
				.put("url", "http://capi.example/daily/source.php?t=ddci&d=" + date).put("sentences", sentences)
				.put("section", new JSONObject().put("title", "读一读")
						.put("options", new JSONArray().put(word[0] + " [" + word[0] + "] | " + word[1])));
	}

	/** The items of the types and dates asked for (t, d comma-separated); the word of the day keyed by yyyy-MM-dd. */
	static Answer items(Call call) throws Exception {
		JSONObject answer = new JSONObject().put("state", "1");
		for (String type : call.param("t").split(",")) {
			JSONObject days = new JSONObject();
			for (String date : call.param("d").split(",")) {
				if (type.isEmpty() || !has(date)) {
					continue;
				}
				if ("ddci".equals(type)) {
					days.put(dashed(date), wordOfDay(date));
				} else {
					days.put(date, page(type, date, html(type, date)));
				}
			}
			if (!type.isEmpty()) {
				answer.put(type, days);
			}
		}
		return Answer.json(answer);
	}

	/** A summary's sub-page (t, d, index), also the pushed daily summary (t=ddsum). */
	static Answer summary(Call call) throws Exception {
		String type = call.param("t");
		String date = call.param("d");
		if (!has(date)) {
			return Answer.json(new JSONObject().put("state", "2"));
		}
		String[] word = BackendServer.wordOfDay(date);
		String html = "<html><body><h1>" + BackendServer.escape(word[0]) + "</h1><p>第" + call.param("index") + "篇："
				+ BackendServer.escape(word[1]) + "</p></body></html>";
		return Answer.json(new JSONObject().put("state", "1").put(type, new JSONObject().put(date, page(type, date, html))));
	}

	/** A short sound file named by the request. */
	static Answer sound(Call call) {
		byte[] body = ("ID3" + call.param("t") + call.param("d") + call.param("i")).getBytes();
		return Answer.bytes("audio/mpeg", body);
	}

	static JSONObject hotWordOf(String date) throws Exception {
		String[] word = BackendServer.hotWord(date);
		return new JSONObject().put("image", picture("hot", date)).put("en_word", word[0]).put("zh_word", word[1])
				.put("url", "http://capi.example/share/hotword.php?d=" + date)
				.put("content", BackendServer.escape(word[0]) + " 是 " + dashed(date) + " 的热词。我们来看一段相关的英文报道"
						+ "Everyone is talking about \"" + BackendServer.escape(word[0]) + "\" today.【讲解】"
						+ BackendServer.escape(word[0]) + "：" + BackendServer.escape(word[1]) + "。")
				.put("create_time", dashed(date) + " 08:00").put("title", "热词：" + word[0]).put("summary", "网络热词");
	}

	/**
	 * The hot word of a day as a one-item list: of d (yyyyMMdd), or of the last 30 days' word w, else
	 * of today; an empty list when the server has none for that day.
	 */
	static Answer hotWord(Call call) throws Exception {
		String date = call.param("d");
		if (date.isEmpty()) {
			date = BackendServer.today("yyyyMMdd");
			Calendar day = Calendar.getInstance();
			for (int i = 0; i < 30 && !call.param("w").isEmpty(); i++) {
				String candidate = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
				if (BackendServer.hotWord(candidate)[0].equals(call.param("w"))) {
					date = candidate;
					break;
				}
				day.add(Calendar.DAY_OF_MONTH, -1);
			}
		}
		JSONArray list = new JSONArray();
		if (has(date)) {
			list.put(hotWordOf(date));
		}
		return Answer.json(list);
	}

	/** The hot words of the last ten days the server has, newest first. */
	static Answer hotWordList(Call call) throws Exception {
		JSONArray list = new JSONArray();
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < 10; i++) {
			String date = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
			if (has(date)) {
				list.put(hotWordOf(date));
			}
			day.add(Calendar.DAY_OF_MONTH, -1);
		}
		return Answer.json(list);
	}

	/** The recommended apps (the SDK list names them as dictionaries), versioned by their content, and a "more" row. */
	static Answer recommend(Call call) {
		boolean sdk = call.path.contains("sdk");
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < APPS.length; i++) {
			String name = sdk ? APPS[i][0] + "（词典版）" : APPS[i][0];
			items.append("<recommend><number>").append(i + 1).append("</number><name>").append(BackendServer.escape(name))
					.append("</name><version>").append(APPS[i][1]).append("</version><size>http://dl.example/apps/app")
					.append(i + 1).append(".html</size><picture>http://capi.example/daily/pic.png?d=app").append(i + 1)
					.append("</picture><summary>").append(BackendServer.escape(name + " 免费下载")).append("</summary><detail>")
					.append(BackendServer.escape(name + "，好用的学习工具。")).append("</detail><developer>")
					.append(BackendServer.escape(APPS[i][2])).append("</developer><downloadurl>http://dl.example/apps/app")
					.append(i + 1).append(".apk</downloadurl></recommend>");
		}
		items.append("<recommend><number>").append(APPS.length + 1).append("</number><name>更多推荐</name>")
				.append("<version>moreRecommend</version><downloadurl>http://dl.example/apps/</downloadurl></recommend>");
		String id = BackendServer.md5(items.toString()).substring(0, 8);
		return Answer.xml("<recommends><status>OK</status><id>" + id + "</id>" + items + "</recommends>");
	}

	static String apkUrl(int app) {
		return "http://dl.example/apps/app" + (app + 1) + ".apk";
	}

	/** A recommended app's package (appN.apk): a zip naming its package and version. */
	static Answer apk(Call call) throws Exception {
		String[] app = APPS[Integer.parseInt(call.path.replaceAll("\\D", "")) - 1];
		CountDownLatch latch = hold;
		if (latch != null) {
			latch.await();
		}
		return Answer.bytes("application/vnd.android.package-archive",
				CenterBackend.zip("AndroidManifest.txt", ("package=" + app[3] + "\nversionName=" + app[1]).getBytes(StandardCharsets.UTF_8)));
	}

	/** The dictionary apps of a book list (id, type): three of the centre's dictionaries, with the md5 of the list. */
	static Answer bookData(Call call) throws Exception {
		if ("list".equals(call.param("type")) || "scene".equals(call.param("type"))) {
			return WordBookSync.bookWords(call);
		}
		String id = call.param("id");
		JSONArray data = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			String[] item = CenterBackend.DICTIONARIES[Math.floorMod(id.hashCode() + i, CenterBackend.DICTIONARIES.length)];
			data.put(new JSONObject().put("apkcode", "cn.telleto.android.digitize." + item[2]).put("title", item[4])
					.put("summary", item[4] + "，收词丰富").put("dtype", item[3]).put("dtype_id", item[1])
					.put("cover", CenterBackend.picture(item[2])));
		}
		return Answer.json(new JSONObject().put("state", "1").put("md5", BackendServer.md5(data.toString())).put("data", data));
	}
}
