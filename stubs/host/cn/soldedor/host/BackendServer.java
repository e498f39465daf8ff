package cn.soldedor.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the app's own backend (capi.example, sync.wordbook.example, dl.example, ...),
 * which can't be had. One HTTP server on 127.0.0.1; the app reaches it through the JVM proxy
 * setting (http.proxyHost/http.proxyPort), so each request arrives with its absolute address and is
 * routed by host and path. Every answer is computed from the request and the server's own small
 * data below (a word list, the dictionaries it offers, the clients and their messages, the latest
 * app version). Plain bodies: the Dcalc shadows pass them through.
 *
 * To add an endpoint: write one handler method taking a Call and returning an Answer, and add its
 * route in the static block.
 */
public final class BackendServer {

	/** Latest app version the update check offers; a client sending the same version is up to date. */
	public static volatile String latestVersion = System.getProperty("backend.latestVersion", "5.3.0");

	private static HttpServer server;

	private static final Map<String, Endpoint> ROUTES = new HashMap<>();

	static {
		route("capi.example/client/cid.php", BackendServer::clientId);
		route("capi.example/client/config.php", BackendServer::config);
		route("capi.example/client/update.php", BackendServer::updateCheck);
		route("dl.example/phone/files/app.apk", BackendServer::appPackage);
		route("capi.example/home/dict_resource.zip", BackendServer::homeResourcePack);
		route("capi.example/home/cblock.php", BackendServer::homeBlocks);
		route("capi.example/notice/notice.php", BackendServer::notices);
		route("capi.example/notice/splash.php", BackendServer::splash);
		route("capi.example/notice/splash.png", BackendServer::splashPicture);
		route("capi.example/stats/tongji.php", BackendServer::statistics);
		route("capi.example/report/error.php", BackendServer::errorReport);
		route("capi.example/message/list.php", BackendServer::messageList);
		route("capi.example/dns/dns.php", BackendServer::dns);
		route("capi.example/partner/page.php", BackendServer::partnerPage);
		route("*.netcheck.example/speed.png", BackendServer::splashPicture);
		TranslationServices.install();
		AccountBackend.install();
		DailyBackend.install();
		WordBookSync.install();
		SdkBackend.install();
		SearchBackend.install();
		CenterBackend.install();
	}

	private BackendServer() {
	}

	public static void route(String hostAndPath, Endpoint endpoint) {
		ROUTES.put(hostAndPath, endpoint);
	}

	/**
	 * Starts the server once and points the JVM's HTTP proxy setting at it; returns its port.
	 */
	public static synchronized int start() {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			server.createContext("/", BackendServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(runnable -> {
				Thread thread = new Thread(runnable, "backend");
				thread.setDaemon(true);
				return thread;
			}));
			// The dispatcher thread takes the daemon flag of the thread that starts it, so that a
			// running server never keeps the JVM alive.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		String port = String.valueOf(server.getAddress().getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		// The network test's direct-address probe goes through a proxy address of its own setting.
		System.setProperty("netcheck.ip", "127.0.0.1");
		System.setProperty("netcheck.port", port);
		return server.getAddress().getPort();
	}

	/** What the handlers see of one request. */
	public static final class Call {
		public final String method;
		public final String host;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final byte[] body;

		Call(String method, String host, String path, String query, byte[] body, String contentType) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.body = body;
			parse(query);
			if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.ISO_8859_1));
			}
		}

		private void parse(String text) {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(decode(key), decode(value));
			}
		}

		public String param(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}
	}

	/** One answer: status, content type and body. */
	public static final class Answer {
		final int status;
		final String type;
		final byte[] body;
		/** When at least 0, the body breaks off at this byte (a dropped connection). */
		int cut = -1;

		Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Answer text(String type, String body) {
			return new Answer(200, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		}

		public static Answer json(Object json) {
			return text("application/json", json.toString());
		}

		public static Answer xml(String body) {
			return text("text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body);
		}

		public static Answer bytes(String type, byte[] body) {
			return new Answer(200, type, body);
		}

		public static Answer notFound() {
			return new Answer(404, "text/plain", new byte[0]);
		}
	}

	public interface Endpoint {
		Answer answer(Call call) throws Exception;
	}

	private static void handle(HttpExchange exchange) throws java.io.IOException {
		Answer answer;
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
			}
			if (host != null && host.indexOf(':') > 0) {
				host = host.substring(0, host.indexOf(':'));
			}
			byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			Call call = new Call(exchange.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(), body,
					exchange.getRequestHeaders().getFirst("Content-Type"));
			// A route "*.domain/path" answers every host under that domain, a route "host/folder/*" every file in that folder.
			Endpoint endpoint = ROUTES.getOrDefault(host + call.path, ROUTES.getOrDefault("*." + String.valueOf(host).replaceFirst("^[^.]*\\.", "") + call.path,
					ROUTES.get(host + call.path.replaceFirst("[^/]*$", "*"))));
			answer = endpoint == null ? Answer.notFound() : endpoint.answer(call);
		} catch (Exception e) {
			answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", answer.type);
		// A range "bytes=from-" or "bytes=from-to" of a whole answer is served as 206.
		String range = exchange.getRequestHeaders().getFirst("Range");
		int status = answer.status;
		byte[] body = answer.body;
		int from = 0;
		if (status == 200 && range != null && range.matches("bytes=\\d+-\\d*")) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			String end = range.substring(range.indexOf('-') + 1);
			int to = end.isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(end), body.length - 1);
			status = from <= to ? 206 : 416;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
			body = from <= to ? java.util.Arrays.copyOfRange(body, from, to + 1) : new byte[0];
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (java.io.OutputStream out = exchange.getResponseBody()) {
			out.write(body, 0, answer.cut < 0 ? body.length : Math.max(0, Math.min(answer.cut - from, body.length)));
		}
	}

	// ---------------------------------------------------------------- the server's own data

	/** The word list kept in the repo (src/main/dict/words.txt): word, meaning. */
	static final List<String[]> WORDS = loadWords();

	static List<String[]> loadWords() {
		List<String[]> words = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(new File("src/main/dict/words.txt").toPath(), StandardCharsets.UTF_8)) {
				String[] parts = line.split("\t");
				if (!line.startsWith("#") && parts.length > 2) {
					words.add(new String[] { parts[0], parts[2] });
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return words;
	}

	/** The partner that discovery lists: id, name, what its page says. */
	static final String[] PARTNER = { "yingyujiao", "英语角", "每天和同学一起练口语" };

	/** Clients by id, each with its messages. */
	static final Map<String, List<JSONObject>> CLIENTS = new LinkedHashMap<>();

	/** Statistics uploads and crash reports received. */
	static final List<String> STATISTICS = new ArrayList<>();
	static final List<String> ERROR_REPORTS = new ArrayList<>();

	// ---------------------------------------------------------------- helpers

	static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	static String md5(String text) {
		try {
			StringBuilder builder = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String today(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The word of a day: the same day gives the same word. */
	static String[] wordOfDay(String yyyyMMdd) {
		return WORDS.get(Math.floorMod(yyyyMMdd.hashCode(), WORDS.size()));
	}

	/** The hot word of a day, which the home block, the notices and the hot-word pages all name. */
	static String[] hotWord(String yyyyMMdd) {
		return wordOfDay("hot" + yyyyMMdd);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	static synchronized List<JSONObject> client(String cid) {
		return CLIENTS.get(cid);
	}

	// ---------------------------------------------------------------- endpoints

	/** A new client id, made from the request and the number of clients so far; a welcome message. */
	static synchronized Answer clientId(Call call) throws Exception {
		String cid = md5(call.param("v") + "|" + CLIENTS.size() + "|" + System.nanoTime()).substring(0, 16);
		List<JSONObject> messages = new ArrayList<>();
		messages.add(new JSONObject().put("mid", System.currentTimeMillis() / 1000).put("c",
				"欢迎使用，版本 " + call.param("v")).put("t", 1));
		CLIENTS.put(cid, messages);
		return Answer.xml("<client><cid>" + cid + "</cid></client>");
	}

	/** The app id of this client: the first field of the config text. */
	static Answer config(Call call) {
		String appid = md5("appid|" + call.param("cid")).substring(0, 12);
		return Answer.text("text/plain", "config={n:'" + appid + "',m:'" + call.param("v") + "'}");
	}

	static Answer updateCheck(Call call) {
		String version = call.param("v");
		StringBuilder xml = new StringBuilder("<update>");
		xml.append("<servertime>").append(System.currentTimeMillis() / 1000).append("</servertime>");
		xml.append("<logver>").append(latestVersion).append("</logver>");
		xml.append("<loggap>3600</loggap><logtype>all</logtype><islog>OK</islog>");
		xml.append("<mtimes>5</mtimes>");
		xml.append("<r>http://dl.example/phone/files/root_tool.apk</r>");
		xml.append("<dnsenable>0</dnsenable><stttl>86400</stttl><dnsttl>86400</dnsttl>");
		String[] word = hotWord(today("yyyyMMdd"));
		xml.append("<notice><text>").append(escape("今日热词：" + word[0] + " " + word[1])).append("</text>");
		xml.append("<href>").append(escape("http://capi.example/hotword/hot.php?w=" + word[0])).append("</href></notice>");
		xml.append("<home><url>http://capi.example/home/dict_resource.zip</url></home>");
		xml.append("<fx><fxver>").append(md5(String.join("|", PARTNER))).append("</fxver><fx_item><name>").append(PARTNER[1]);
		xml.append("</name><icon>").append(CenterBackend.picture(PARTNER[0])).append("</icon><url>");
		xml.append(escape("http://capi.example/partner/page.php?id=" + PARTNER[0])).append("</url></fx_item></fx>");
		if (compareVersions(latestVersion, version) > 0) {
			xml.append("<newversion><version>").append(latestVersion).append("</version>");
			xml.append("<url>").append(escape("http://dl.example/phone/files/app.apk?v=" + latestVersion)).append("</url>");
			xml.append("<desc><item>").append(escape("新版本 " + latestVersion)).append("</item>");
			xml.append("<item>").append(escape("更新自 " + version)).append("</item></desc></newversion>");
		} else {
			xml.append("<uptodate>").append(escape("已是最新版本 " + version)).append("</uptodate>");
		}
		return Answer.xml(xml.append("</update>").toString());
	}

	/** The package of the version asked for: a zip that names its version. */
	static Answer appPackage(Call call) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(call.param("v").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return Answer.bytes("application/vnd.android.package-archive", bytes.toByteArray());
	}

	/**
	 * The home resource pack: the app's built-in pack from the project's assets as the server has it now, its
	 * hot-word block headed as the update answer's notice names it (今日热词).
	 */
	static Answer homeResourcePack(Call call) throws Exception {
		File pack = new File("src/main/assets/home/dict_resource.zip");
		if (!pack.isFile()) {
			return Answer.notFound();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(pack.toPath())); ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				zip.putNextEntry(new ZipEntry(entry.getName()));
				zip.write(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("<h2>每日热词</h2>", "<h2>今日热词</h2>")
						.getBytes(StandardCharsets.UTF_8));
			}
		}
		return Answer.bytes("application/zip", bytes.toByteArray());
	}

	/** The daily items of each study goal (fav): tag:title. */
	static final String[][] DAILY_KINDS = { { "d", "ddsum:资讯", "ddsen:每日一句", "ddexec:每日一测", "ddlistens:听力" },
			{ "xiaoxue", "xxcar:单词卡片", "xxsen:每日一句", "xxlis:听力" },
			{ "chuzh", "czsen:每日一句", "ddsum:资讯", "czlis:听力", "czexe:每日一测", "czrea:阅读" },
			{ "gaokao", "ddsum:资讯", "gaokao_bx:词语辨析", "gaokao_listens:听力", "gaokao_exercises:每日一测" },
			{ "cet4", "cet4_sens:每日一句", "ddsum:资讯", "cet4_listens:听力", "cet4_exercises:每日一测" },
			{ "cet6", "cet6_sens:每日一句", "ddsum:资讯", "cet6_listens:听力", "cet6_exercises:每日一测" },
			{ "kaoyan", "ddsum:资讯", "kaoyan_yiwen:翻译", "kaoyan_read:阅读", "kaoyan_ci:每日一词" },
			{ "toefl", "tfsum:资讯", "tfsen:每日一句", "tfrea:阅读", "tflis:听力" },
			{ "ielts", "yssum:资讯", "yssen:每日一句", "ysrea:阅读", "yslis:听力" },
			{ "zhich", "zcsen:每日一句", "ddsum:资讯", "zclis:听力", "zcrea:阅读", "zcspe:口语" },
			{ "shwu", "swsen:每日一句", "ddsum:资讯", "swlis:听力", "swwri:写作", "swspe:口语" } };

	/** Today's blocks of the modules asked for, plus the hot word, the daily word and the daily items. */
	static Answer homeBlocks(Call call) throws Exception {
		String date = call.param("date");
		String[] word = wordOfDay(date);
		JSONObject data = new JSONObject();
		JSONArray modules = call.param("modules").isEmpty() ? new JSONArray() : new JSONArray(call.param("modules"));
		for (int i = 0; i < modules.length(); i++) {
			String tag = modules.getJSONObject(i).optString("tag");
			JSONArray sublist = new JSONArray();
			if ("dailydata".equals(tag)) {
				String[] kinds = DAILY_KINDS[0];
				for (String[] goal : DAILY_KINDS) {
					kinds = goal[0].equals(call.param("fav")) ? goal : kinds;
				}
				for (int j = 1; j < kinds.length; j++) {
					String[] kind = kinds[j].split(":");
					sublist.put(new JSONObject().put("tag", kind[0]).put("tag_name", kind[1]).put("pic", ""));
				}
				data.put(tag, new JSONObject().put("tag", tag).put("tag_name", "每日学习").put("sublist", sublist));
				continue;
			}
			if ("cidian".equals(tag)) {
				// one dictionary of each centre type
				String types = CenterBackend.TYPES;
				for (String[] item : CenterBackend.DICTIONARIES) {
					if (types.contains(item[0])) {
						types = types.replace(item[0], "");
						sublist.put(new JSONObject().put("tag", tag + (sublist.length() + 1)).put("tag_name", item[3])
								.put("pic", CenterBackend.picture(item[2])).put("apkCode", "cn.telleto.android.digitize." + item[2])
								.put("dtypeId", item[1]));
					}
				}
				data.put(tag, new JSONObject().put("tag", tag).put("tag_name", "推荐词典").put("sublist", sublist));
				continue;
			}
			if ("partner".equals(tag)) {
				// the partner the update answer's fx names
				sublist.put(new JSONObject().put("tag", "partner1").put("partnerName", PARTNER[1])
						.put("partnerUrl", "http://capi.example/partner/page.php?id=" + PARTNER[0])
						.put("pic", CenterBackend.picture(PARTNER[0])));
				data.put(tag, new JSONObject().put("tag", tag).put("tag_name", "合作伙伴").put("sublist", sublist));
				continue;
			}
			if ("otherapp".equals(tag)) {
				// the recommended app of the day
				int app = Math.floorMod(date.hashCode(), DailyBackend.APPS.length);
				sublist.put(new JSONObject().put("tag", "otherapp1").put("tag_name", DailyBackend.APPS[app][0])
						.put("packagename", DailyBackend.APPS[app][3]).put("url", DailyBackend.apkUrl(app))
						.put("pic", "http://capi.example/daily/pic/app" + (app + 1) + ".png"));
				data.put(tag, new JSONObject().put("tag", tag).put("tag_name", "推荐应用").put("sublist", sublist));
				continue;
			}
			for (int j = 0; j < 3; j++) {
				String[] item = WORDS.get(Math.floorMod((tag + date).hashCode() + j, WORDS.size()));
				sublist.put(new JSONObject().put("tag", tag + (j + 1)).put("tag_name", item[0]).put("pic", ""));
			}
			data.put(tag, new JSONObject().put("tag", tag).put("tag_name", tag).put("sublist", sublist));
		}
		data.put("reci", new JSONObject().put("tag", "reci").put("tag_name", "每日热词").put("sublist",
				new JSONArray().put(new JSONObject().put("date", date).put("pic", "").put("ch", hotWord(date)[1]))));
		data.put("ddci", new JSONObject().put("tag", "ddci").put("tag_name", "每日情景学词").put("sublist",
				new JSONArray().put(new JSONObject().put("date", date).put("pic", "").put("word", word[0]))));
		JSONObject answer = new JSONObject().put("state", "1").put("ttl", 3600)
				.put("ver", md5(date + "|" + call.param("fav") + "|" + data)).put("data", data);
		return Answer.json(answer);
	}

	/** Today's hot-word notice (kind "r") and daily-summary article (kind "n"), versioned by the date. */
	static Answer notices(Call call) throws Exception {
		String date = today("yyyyMMdd");
		String[] word = hotWord(date);
		JSONObject notice = new JSONObject().put("s", "今日热词：" + word[0]).put("t", "r")
				.put("url", "http://capi.example/hotword/hot.php?w=" + word[0]).put("v", date).put("pID", 1);
		JSONObject summary = new JSONObject().put("s", "每日资讯：" + wordOfDay(date)[0]).put("t", "n")
				.put("url", "http://capi.example/daily/sum.php?t=ddsum&index=1&d=" + date).put("v", date).put("pID", 2);
		return Answer.json(new JSONObject().put("state", "1").put("d", new JSONArray().put(notice).put(summary)));
	}

	/** The splash picture of today, shown from the start of yesterday to the end of tomorrow. */
	static Answer splash(Call call) throws Exception {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		long begin = day.getTimeInMillis() / 1000 - 86400;
		JSONObject splash = new JSONObject().put("img_url", "http://capi.example/notice/splash.png?d=" + today("yyyyMMdd"))
				.put("begin", begin).put("end", begin + 3 * 86400 - 1);
		return Answer.json(new JSONObject().put("state", "1").put("splash", splash));
	}

	/** A plain picture whose colour follows the date or the name asked for. */
	static Answer splashPicture(Call call) throws Exception {
		BufferedImage image = new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(0x2060a0 ^ ((call.param("d") + call.path).hashCode() & 0x3f3f3f));
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return Answer.bytes("image/png", bytes.toByteArray());
	}

	/** Keeps an upload of events (type -1), exceptions (2) or SDK tracking (3) that carries data. */
	static synchronized Answer statistics(Call call) throws Exception {
		boolean kept = !call.param("data").isEmpty() && call.param("type").matches("-1|2|3");
		if (kept) {
			STATISTICS.add(call.param("type") + "\t" + call.param("cid") + "\t" + call.param("data"));
		}
		return Answer.json(new JSONObject().put("status", kept ? "OK" : "FAIL"));
	}

	static synchronized Answer errorReport(Call call) {
		boolean kept = !call.param("msg").isEmpty();
		if (kept) {
			ERROR_REPORTS.add(call.param("cid") + "\t" + call.param("msg"));
		}
		return Answer.xml("<report><status>" + (kept ? "OK" : "FAIL") + "</status></report>");
	}

	/** This client's messages newer than the last one it has. */
	static Answer messageList(Call call) throws Exception {
		List<JSONObject> messages = client(call.param("cid"));
		if (messages == null) {
			return Answer.json(new JSONObject().put("state", "0"));
		}
		long last = call.param("last").isEmpty() ? 0 : Long.parseLong(call.param("last"));
		JSONArray list = new JSONArray();
		synchronized (BackendServer.class) {
			for (JSONObject message : messages) {
				if (message.getLong("mid") > last) {
					list.put(message);
				}
			}
		}
		return Answer.json(new JSONObject().put("state", "1").put("msgs", list));
	}

	/** The page of the partner asked for. */
	static Answer partnerPage(Call call) {
		return !PARTNER[0].equals(call.param("id")) ? Answer.notFound() : Answer.text("text/html",
				"<html><body><h1>" + PARTNER[1] + "</h1><p>" + PARTNER[2] + "</p></body></html>");
	}

	/** No host is rerouted: an empty map, so HTTP-DNS keeps the app's own addresses. */
	static Answer dns(Call call) throws Exception {
		return Answer.json(new JSONObject().put("dns", new JSONObject()).put("st", new JSONArray()));
	}
}
