package cn.soldedor.host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.soldedor.host.BackendServer.Answer;
import cn.soldedor.host.BackendServer.Call;

/**
 * Stands in for the word-book sync service (sync.wordbook.example/scb/sync.php and word.php). It
 * keeps each user's word book (categories with their words, and the familiarity levels) and answers
 * in the shapes SyncDataParser reads:
 * m=down: applies the changes in the body (new, renamed and deleted categories, added and removed
 * words, levels), then answers the whole book; "verify" asks a client that never synced to send its
 * whole book. m=up: checks the client's whole book against this copy; categories unknown here come
 * back deleted, words missing here come back "time|1" to be sent again. m=words and word.php: the
 * word data of uwids, made from src/main/dict/words.txt (uwid 1000 + the word's place in it).
 * Also the vocabulary catalogue (capi.example/vocabulary/booklist.php) and its books' words.
 */
final class WordBookSync {

	static final class Category {
		String name;
		int ver = 1;
		long updatedAt;
		long deletedAt;
		final Map<String, Long> words = new LinkedHashMap<>();
		final Map<String, Long> removed = new LinkedHashMap<>();
	}

	static final class Book {
		int ver = 0;
		final Map<Integer, Category> categories = new LinkedHashMap<>();
		final Map<String, String> memo = new LinkedHashMap<>();
	}

	static final Map<String, Book> BOOKS = new HashMap<>();
	private static int nextId = 100;
	private static Map<String, String[]> words;

	private WordBookSync() {
	}

	static void install() {
		BackendServer.route("sync.wordbook.example/scb/sync.php", WordBookSync::sync);
		BackendServer.route("sync.wordbook.example/scb/word.php", WordBookSync::word);
		BackendServer.route("capi.example/vocabulary/booklist.php", WordBookSync::bookList);
	}

	static synchronized Answer sync(Call call) throws Exception {
		String mode = call.param("m");
		if ("words".equals(mode)) {
			JSONArray uwids = new JSONArray(new String(call.body, StandardCharsets.UTF_8));
			List<String> list = new ArrayList<>();
			for (int i = 0; i < uwids.length(); i++) {
				list.add(uwids.getString(i));
			}
			return Answer.json(wordData(list));
		}
		JSONObject body = call.body.length == 0 ? new JSONObject()
				: new JSONObject(new String(call.body, StandardCharsets.UTF_8));
		Book book = BOOKS.computeIfAbsent(call.param("uid"), uid -> new Book());
		long now = System.currentTimeMillis() / 1000;
		if ("up".equals(mode)) {
			return Answer.json(new JSONObject().put("scb", check(book, body.optJSONObject("scb"), now)));
		}
		boolean neverSynced = "".equals(body.optString("ver")) || "0".equals(body.optString("ver"));
		boolean hadCategories = !book.categories.isEmpty();
		JSONObject result = new JSONObject();
		JSONObject changes = body.optJSONObject("scb");
		boolean changed = false;
		for (String key : changes == null ? new ArrayList<String>() : names(changes)) {
			JSONObject change = changes.getJSONObject(key);
			int id = Integer.parseInt(key);
			int stat = change.optInt("stat");
			Category category = id < 0 ? null : book.categories.get(id);
			if (id < 0 && stat != 3) {
				// a new category joins the live one of the same name, else gets the next id
				int serverId = -1;
				for (Map.Entry<Integer, Category> e : book.categories.entrySet()) {
					if (e.getValue().deletedAt == 0 && e.getValue().name.equals(change.optString("name"))) {
						serverId = e.getKey();
					}
				}
				if (serverId < 0) {
					serverId = nextId++;
					category = new Category();
					category.name = change.optString("name");
					category.updatedAt = now;
					book.categories.put(serverId, category);
				}
				category = book.categories.get(serverId);
				applyWords(category, change.optJSONObject("words"), now);
				result.put(key, categoryAnswer(category).put("scb_id", String.valueOf(serverId)));
				result.put(String.valueOf(serverId), JSONObject.NULL);
				changed = true;
			} else if (id < 0) {
				result.put(key, new JSONObject().put("deleted_at", String.valueOf(now)));
			} else {
				if (category == null) {
					category = new Category();
					category.name = change.optString("name");
					book.categories.put(id, category);
				}
				if (stat == 3) {
					category.deletedAt = now;
				} else if (stat == 2 && !change.optString("name").equals(category.name)) {
					category.name = change.optString("name");
				}
				applyWords(category, change.optJSONObject("words"), now);
				category.ver++;
				category.updatedAt = now;
				changed = true;
			}
		}
		JSONObject memo = body.optJSONObject("memo");
		for (String uwid : memo == null ? new ArrayList<String>() : names(memo)) {
			book.memo.put(uwid, memo.getString(uwid));
			changed = true;
		}
		if (changed || book.ver == 0) {
			book.ver++;
		}
		for (Map.Entry<Integer, Category> e : book.categories.entrySet()) {
			String key = String.valueOf(e.getKey());
			if (result.has(key)) {
				result.remove(key);
			} else if (e.getValue().deletedAt != 0) {
				result.put(key, new JSONObject().put("deleted_at", String.valueOf(e.getValue().deletedAt)));
			} else {
				result.put(key, categoryAnswer(e.getValue()));
			}
		}
		JSONObject scb = new JSONObject().put("status", "OK").put("result", result);
		if (neverSynced && hadCategories) {
			scb.put("verify", 1);
		}
		JSONObject memoResult = new JSONObject().put("ver", String.valueOf(book.ver));
		for (Map.Entry<String, String> e : book.memo.entrySet()) {
			memoResult.put(e.getKey(), e.getValue());
		}
		return Answer.json(new JSONObject().put("scb", scb)
				.put("memo", new JSONObject().put("status", "OK").put("result", memoResult)));
	}

	/** word.php?d=uwid: one word's data. */
	static synchronized Answer word(Call call) throws Exception {
		List<String> list = new ArrayList<>();
		list.add(call.param("d"));
		return Answer.json(wordData(list));
	}

	private static JSONObject check(Book book, JSONObject whole, long now) throws Exception {
		JSONObject result = new JSONObject();
		for (String key : whole == null ? new ArrayList<String>() : names(whole)) {
			Category category = book.categories.get(Integer.parseInt(key));
			if (category == null || category.deletedAt != 0) {
				result.put(key, new JSONObject().put("deleted_at", String.valueOf(now)));
				continue;
			}
			JSONObject answer = new JSONObject();
			JSONObject words = whole.getJSONObject(key).optJSONObject("words");
			for (String uwid : words == null ? new ArrayList<String>() : names(words)) {
				if (!category.words.containsKey(uwid)) {
					answer.put(uwid, words.getString(uwid) + "|1");
				}
			}
			result.put(key, answer);
		}
		return new JSONObject().put("status", "OK").put("result", result);
	}

	private static void applyWords(Category category, JSONObject words, long now) throws Exception {
		for (String uwid : words == null ? new ArrayList<String>() : names(words)) {
			String[] value = words.getString(uwid).split("\\|");
			if (value.length > 1 && "2".equals(value[1])) {
				category.words.remove(uwid);
				category.removed.put(uwid, now);
			} else {
				category.removed.remove(uwid);
				category.words.put(uwid, Long.parseLong(value[0]));
			}
		}
	}

	private static JSONObject categoryAnswer(Category category) throws Exception {
		JSONObject answer = new JSONObject().put("deleted_at", "").put("name", category.name)
				.put("ver", String.valueOf(category.ver)).put("nupdated_at", String.valueOf(category.updatedAt));
		for (Map.Entry<String, Long> e : category.words.entrySet()) {
			answer.put(e.getKey(), String.valueOf(e.getValue()));
		}
		for (Map.Entry<String, Long> e : category.removed.entrySet()) {
			answer.put(e.getKey(), e.getValue() + "|0");
		}
		return answer;
	}

	private static JSONObject wordData(List<String> uwids) throws Exception {
		if (words == null) {
			words = new HashMap<>();
			for (String line : Files.readAllLines(Paths.get("src/main/dict/words.txt"), StandardCharsets.UTF_8)) {
				String[] f = line.split("\t");
				if (!line.startsWith("#") && f.length >= 5) {
					words.putIfAbsent(String.valueOf(1000 + words.size()), f);
				}
			}
		}
		JSONObject result = new JSONObject();
		for (String uwid : uwids) {
			String[] f = words.get(uwid);
			if (f != null) {
				JSONObject pron = new JSONObject().put("sy", f[1]).put("m", f[0]).put("f", f[0]);
				result.put(uwid, new JSONObject().put("w", f[0]).put("uwid", uwid).put("j", f[2])
						.put("pron", new JSONObject().put("u", pron).put("b", pron))
						.put("senses", new JSONObject().put("com", new JSONArray().put(f[2]))).toString());
			}
		}
		return new JSONObject().put("status", "OK").put("result", result);
	}

	/**
	 * The catalogue of word books (vocabulary/booklist.php): a book of the words of each initial,
	 * built in for a to m (assets/books/<initial>.txt), downloaded for n to z; and the dictionary
	 * apps' book list.
	 */
	static Answer bookList(Call call) throws Exception {
		JSONArray builtIn = new JSONArray();
		JSONArray online = new JSONArray();
		for (String[] word : BackendServer.WORDS) {
			String initial = word[0].substring(0, 1).toLowerCase();
			JSONArray group = initial.compareTo("m") <= 0 ? builtIn : online;
			if (group.length() == 0 || !initial.equals(group.getJSONObject(group.length() - 1).getString("tag"))) {
				group.put(new JSONObject().put("tag", initial).put("tag_name", initial.toUpperCase() + " 开头的词").put("type", "list"));
			}
		}
		online.put(new JSONObject().put("tag", "dict").put("tag_name", "词典推荐").put("type", "books"));
		JSONArray list = new JSONArray()
				.put(new JSONObject().put("tag", "builtin").put("tag_name", "内置词书").put("sublist", builtIn))
				.put(new JSONObject().put("tag", "online").put("tag_name", "在线词书").put("sublist", online));
		return Answer.json(new JSONObject().put("state", "1").put("md5", BackendServer.md5(list.toString())).put("booklist", list));
	}

	/** The words of each scene vocabulary (the home page's 购物, 旅游, 美剧). */
	static final Map<String, List<String>> SCENES = Map.of(
			"shopping", List.of("bag", "buy", "cheap", "clothes", "market", "money", "sell", "shop", "card", "fruit"),
			"travel", List.of("arrive", "boat", "bus", "camera", "city", "country", "holiday", "map", "mountain", "sea"),
			"tvDrama", List.of("dream", "story", "watch", "news", "laugh", "cry", "music", "song", "party", "love"));

	/**
	 * A book's words (vocabulary/bookdata.php, type list: the words of an initial; type scene: a scene's words):
	 * "key TAB uwid TAB star" lines in one wrapping character each side.
	 */
	static Answer bookWords(Call call) {
		StringBuilder lines = new StringBuilder();
		boolean scene = "scene".equals(call.param("type"));
		for (int i = 0; i < BackendServer.WORDS.size(); i++) {
			String word = BackendServer.WORDS.get(i)[0];
			if (scene ? SCENES.getOrDefault(call.param("id"), List.of()).contains(word) : word.toLowerCase().startsWith(call.param("id"))) {
				lines.append(lines.length() == 0 ? "" : "\n").append(word).append('\t').append(1000 + i).append('\t')
						.append(Math.max(1, Math.min(5, 8 - word.length())));
			}
		}
		return Answer.text("text/plain", "[" + lines + "]");
	}

	private static List<String> names(JSONObject object) {
		List<String> list = new ArrayList<>();
		for (java.util.Iterator<String> it = object.keys(); it.hasNext();) {
			list.add(it.next());
		}
		return list;
	}
}
