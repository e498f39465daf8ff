package cn.soldedor.host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.soldedor.host.BackendServer.Answer;
import cn.soldedor.host.BackendServer.Call;

/**
 * Stands in for the word-lookup part of the app's own backend (capi.example/dict/word.php,
 * suggest.php, related.php and audio/sound.php): a word's entry, the suggestions for typed text,
 * a word's sentences and a word's sound. Every answer is made from the request, the word list
 * kept in the repo (src/main/dict/words.txt: word, phonetic, meaning, Chinese headword, pinyin,
 * other forms, level) and the exam word lists the app ships (src/main/assets/vocabulary), with
 * the uwids the built-in dictionaries give the same words (English 1000 on, Chinese 1000000000
 * on). A word it doesn't hold gets the words sharing its first letters as fuzzy results, or none.
 */
public final class SearchBackend {

	/** English headword: uwid, phonetic, meaning, Chinese headword, pinyin, other forms, level. */
	static final Map<String, String[]> ENGLISH = new TreeMap<>();

	/** Chinese headword: uwid, pinyin, its English words. */
	static final Map<String, String[]> CHINESE = new TreeMap<>();

	/** The exam lists the app shows (src/main/assets/vocabulary/vocabulary_<exam>.txt): exam → its words. */
	static final Map<String, Set<String>> EXAMS = new TreeMap<>();

	static {
		try {
			for (String exam : new String[] { "gaokao", "cet4", "cet6", "kaoyan" }) {
				Set<String> words = new TreeSet<>();
				for (String line : Files.readAllLines(new File("src/main/assets/vocabulary/vocabulary_" + exam + ".txt").toPath())) {
					words.add(line.split("\t")[0]);
				}
				EXAMS.put(exam, words);
			}
			int uwid = 1000;
			for (String line : Files.readAllLines(new File("src/main/dict/words.txt").toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.split("\t");
				if (line.startsWith("#") || f.length < 5) {
					continue;
				}
				ENGLISH.put(f[0], new String[] { String.valueOf(uwid++), f[1], f[2], f[3], f[4], f[5], f[6] });
				String[] chinese = CHINESE.get(f[3]);
				CHINESE.put(f[3], new String[] { "", f[4], chinese == null ? f[0] : chinese[2] + "," + f[0] });
			}
			int ceId = 1000000000;
			for (String[] chinese : CHINESE.values()) {
				chinese[0] = String.valueOf(ceId++);
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private SearchBackend() {
	}

	static void install() {
		BackendServer.route("capi.example/dict/word.php", SearchBackend::word);
		BackendServer.route("capi.example/dict/suggest.php", SearchBackend::suggestions);
		BackendServer.route("capi.example/dict/related.php", SearchBackend::related);
		BackendServer.route("capi.example/audio/sound.php", SearchBackend::sound);
	}

	/**
	 * The English headword of a word, of one of its other forms or of its uwid (word-book lists look
	 * words up by uwid); null when the list has none of them.
	 */
	static String headword(String word) {
		String lower = word.trim().toLowerCase();
		if (ENGLISH.containsKey(lower)) {
			return lower;
		}
		for (Map.Entry<String, String[]> e : ENGLISH.entrySet()) {
			if (e.getValue()[0].equals(lower)) {
				return e.getKey();
			}
			for (String form : e.getValue()[5].split(",")) {
				if (form.equals(lower)) {
					return e.getKey();
				}
			}
		}
		return null;
	}

	static JSONObject pair(String key, String first, String valueKey, String second) throws Exception {
		return new JSONObject().put(key, first).put(valueKey, second);
	}

	/** "n. 苹果；苹果树" → part of speech "n." and the rest. */
	static JSONObject definition(String meaning) throws Exception {
		int space = meaning.indexOf(' ');
		boolean pos = space > 0 && meaning.substring(0, space).endsWith(".");
		return pair("cx", pos ? meaning.substring(0, space) : "", "v", pos ? meaning.substring(space + 1) : meaning);
	}

	/**
	 * The entry of q: an English word (or one of its forms) with its phonetic, sounds, meaning,
	 * forms and Chinese words; a Chinese headword with its pinyin and English words; else the
	 * words starting with q's first two letters as fuzzy results.
	 */
	static Answer word(Call call) throws Exception {
		String q = call.param("q").trim();
		String english = headword(q);
		if (english != null) {
			String[] e = ENGLISH.get(english);
			JSONObject sound = new JSONObject().put("yp", e[1]).put("sy", english).put("scode", "").put("m", english)
					.put("f", english);
			JSONArray forms = new JSONArray();
			for (String form : e[5].split(",")) {
				if (!form.isEmpty()) {
					forms.put(pair("w", form, "t", english));
				}
			}
			JSONObject entry = new JSONObject().put("wid", e[0]).put("item", english).put("dtype", "ec").put("uwid", e[0])
					.put("ver", "1").put("level", e[6]).put("segment", english)
					.put("phonetic", new JSONObject().put("ap", sound).put("ep", sound))
					.put("base_def", new JSONArray().put(definition(e[2])))
					.put("phrase", new JSONArray().put(pair("en", english, "ch", e[3])))
					.put("sentence", new JSONArray().put(new JSONObject().put("cx", definition(e[2]).getString("cx"))
							.put("v", new JSONArray().put(pair("text", sentence(english), "trans", e[2] + "：" + e[3])))));
			if (forms.length() > 0) {
				entry.put("transform", forms);
			}
			// the detailed definitions: the meaning line's senses under their part of speech ("prep. 关于；adv. 大约")
			JSONArray details = new JSONArray();
			for (String part : e[2].split("；")) {
				JSONObject d = definition(part);
				if (details.length() == 0 || !d.getString("cx").isEmpty()) {
					details.put(new JSONObject().put("cx", d.getString("cx")).put("v", new JSONArray()));
				}
				details.getJSONObject(details.length() - 1).getJSONArray("v").put(d.getString("v"));
			}
			entry.put("detail_def", details);
			// the word's meaning as the primary-school (xx) and junior-school (zhongkao) cards teach it
			JSONObject meaning = definition(e[2]);
			JSONObject sense = new JSONObject().put("1", pair("pos", meaning.getString("cx"), "sense", meaning.getString("v")));
			JSONObject exams = new JSONObject().put("xx", new JSONObject().put("item", english).put("body", sense))
					.put("zhongkao", new JSONObject().put("item", english).put("basic", sense));
			// the cards of the exams whose word list, as the app shows it, holds the word: its meaning (a CET card one
			// sense a row, "adj.能够的|有能力的") and sentence
			JSONObject example = new JSONObject().put("1", new JSONObject().put("en", sentence(english)).put("cn", e[3]));
			if (EXAMS.get("gaokao").contains(english)) {
				exams.put("gaokao", new JSONObject().put("item", english)
						.put("typical", new JSONObject().put("1", new JSONObject().put("sense", e[2]).put("example", example))));
			}
			for (String cet : new String[] { "CET4", "CET6" }) {
				if (EXAMS.get(cet.toLowerCase()).contains(english)) {
					exams.put(cet, new JSONObject().put("\u3010\u91ca\u4e49\u3011", e[2].replace(". ", ".").replace("；", "|"))
							.put("\u3010" + cet + "\u771f\u9898\u4f8b\u53e5\u3011", new JSONObject().put("\u82f1\u6587", sentence(english))
									.put("\u4e2d\u6587", e[3]).put("\u51fa\u5904", cet)));
				}
			}
			if (EXAMS.get("kaoyan").contains(english)) {
				exams.put("kaoyan", new JSONObject().put("item", english).put("ss", new JSONArray().put(e[2])).put("zhenti", example));
			}
			entry.put("jbsj", exams);
			// word formation of a word made of two list words (breakfast: break + fast), each part with its meaning
			for (Map.Entry<String, String[]> core : ENGLISH.entrySet()) {
				String rest = english.startsWith(core.getKey()) ? english.substring(core.getKey().length()) : "";
				if (ENGLISH.containsKey(rest)) {
					entry.put("cgcz", new JSONObject().put("core", pair("w", core.getKey(), "s", core.getValue()[2]))
							.put("suf", pair("t", rest, "ext", ENGLISH.get(rest)[2])));
				}
			}
			return Answer.json(entry);
		}
		String[] c = CHINESE.get(q);
		if (c != null) {
			JSONArray senses = new JSONArray();
			for (String word : c[2].split(",")) {
				senses.put(new JSONObject().put("k", word).put("eg", new JSONArray().put(pair("en", sentence(word), "ch", q))));
			}
			return Answer.json(new JSONObject().put("wid", c[0]).put("item", q).put("dtype", "ce").put("uwid", c[0])
					.put("ver", "1").put("level", "0").put("segment", q).put("pinyin", new JSONArray().put(c[1]))
					.put("refer_def", new JSONArray().put(new JSONObject().put("py", c[1])
							.put("v", new JSONArray().put(new JSONObject().put("cx", "").put("v", senses))))));
		}
		JSONArray fuzzy = new JSONArray();
		String start = q.length() > 2 ? q.substring(0, 2).toLowerCase() : q.toLowerCase();
		for (Map.Entry<String, String[]> e : ENGLISH.entrySet()) {
			if (!start.isEmpty() && e.getKey().startsWith(start) && fuzzy.length() < 10) {
				fuzzy.put(pair("text", e.getKey(), "trans", e.getValue()[2]));
			}
		}
		return Answer.json(new JSONObject().put("item", q).put("fuzz", fuzzy));
	}

	/** A sentence the server makes for a word. */
	static String sentence(String word) {
		return "The word \"" + word + "\" is in the list.";
	}

	/** The words (English or Chinese) starting with q, each with its meaning, at most ten. */
	static Answer suggestions(Call call) throws Exception {
		String q = call.param("q").trim().toLowerCase();
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, String[]> e : ENGLISH.entrySet()) {
			if (!q.isEmpty() && e.getKey().startsWith(q) && rows.length() < 10) {
				rows.put(pair("g", e.getKey(), "e", e.getValue()[2]));
			}
		}
		for (Map.Entry<String, String[]> e : CHINESE.entrySet()) {
			if (!q.isEmpty() && e.getKey().startsWith(q) && rows.length() < 10) {
				rows.put(pair("g", e.getKey(), "e", e.getValue()[2].replace(",", "；")));
			}
		}
		return Answer.json(new JSONObject().put("s", rows));
	}

	/** The sentences of a word: one per list word whose meaning shares the word's Chinese headword. */
	static Answer related(Call call) throws Exception {
		String q = call.param("q").trim();
		String english = headword(q);
		List<JSONObject> sentences = new ArrayList<>();
		if (english != null) {
			String chinese = ENGLISH.get(english)[3];
			for (Map.Entry<String, String[]> e : ENGLISH.entrySet()) {
				if (e.getKey().equals(english) || e.getValue()[2].contains(chinese)) {
					sentences.add(new JSONObject().put("text", sentence(e.getKey())).put("trans", e.getValue()[2])
							.put("sc", e.getKey()));
				}
			}
		}
		return Answer.json(new JSONObject().put("item", q).put("sentence", new JSONArray(sentences)));
	}

	/** A sound file's bytes, made from its accent and name (the app names files by a digest of the word); none without a name. */
	static Answer sound(Call call) {
		String file = call.param("f");
		if (file.isEmpty()) {
			return Answer.notFound();
		}
		return Answer.bytes("audio/mpeg", ("ID3" + call.param("a") + file).getBytes(StandardCharsets.UTF_8));
	}
}
