package cn.soldedor.host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.soldedor.host.BackendServer.Answer;
import cn.soldedor.host.BackendServer.Call;
import cn.telleto.android.dcalc.LocalDict;

/**
 * Stands in for the dictionary-centre part of the app's own backend (capi.example/dict/...,
 * /ciku/..., the pack mirrors, the partner and SDK download hosts): the partner dictionaries by
 * type, one dictionary's detail, a user's entitled dictionaries, the SDK catalogue and its look-ups,
 * the offline-pack list, each pack's slice descriptor, its slices on two mirrors and the pack files,
 * served with HTTP Range. The packs are made here from the repo's word list, in the formats the
 * app's readers check: a record file for OfflineInstaller (base_ec.dict), the zip of
 * increase_ec.dic/increase_ce.dic (increase.zip, words the built-in dictionaries lack: the other
 * forms of a word and the Chinese senses) and a LocalDict voice pack keyed by sound id
 * (amemale.audio). No purchase exists here: a user is entitled to nothing unless a test grants it.
 */
public final class CenterBackend {

	/** Partner dictionaries: centre type, dtype_id, package code, dtype (short name), name. */
	static final String[][] DICTIONARIES = { { "h", "3101", "hanying", "汉英大词典", "汉英大词典（第三版）" },
			{ "h", "3102", "hanyingke", "汉英科技词典", "汉英科技大词典" }, { "l", "3201", "linchuang", "临床医学词典", "英汉临床医学词典" },
			{ "l", "3202", "huli", "护理学词典", "英汉护理学词典" }, { "z", "3301", "zhongyi", "中医药词典", "汉英中医药大词典" },
			{ "e", "3401", "shengwu", "生物学词典", "英汉生物学词典" }, { "e", "3402", "shengtai", "生态学词典", "英汉生态学词典" },
			{ "h", "3103", "hanyingjingji", "汉英经贸词典", "汉英经济贸易词典" }, { "h", "3104", "hanyingfalv", "汉英法律词典", "汉英法律词典" } };

	static final String TYPES = "hlze";

	static final String[] TYPE_TITLES = { "汉英词典", "临床医学词典", "中医药词典", "生物学词典" };

	/** Offline packs: id, file, summary, whether it is served in slices. */
	static final String[][] PACKS = { { "1", "base_ec.dict", "基础英汉词库", "sliced" },
			{ "2", "increase.zip", "增强词库", "direct" }, { "3", "amemale.audio", "美式男声发音包", "sliced" } };

	/** Bytes per slice, at most 32 slices a pack; each slice is one part file on the mirrors. */
	static final int SLICE = 4096;

	static int slice(byte[] pack) {
		return Math.max(SLICE, (pack.length + 31) / 32);
	}

	static final String SLICE_SALT = "MD5_SALT_PLACEHOLDER";

	static final String FILE_SALT = "DOWNLOAD_MD5_SALT_PLACEHOLDER";

	/** Entitled dictionaries (dtype_id) by uid: filled only by grant. */
	static final Map<String, Set<String>> GRANTS = new HashMap<>();

	/** Pack files whose served bytes are damaged (one byte changed), while the descriptor stays true. */
	public static final Set<String> DAMAGED = new HashSet<>();

	/** While at least 0, every pack, part or apk file answer breaks off at this byte of the file (a dropped connection). */
	public static volatile int breakAt = -1;

	private static final Map<String, byte[]> FILES = new HashMap<>();

	private CenterBackend() {
	}

	static void install() {
		BackendServer.route("capi.example/dict/cidian.php", CenterBackend::cidianByType);
		BackendServer.route("capi.example/dict/cidian_update.php", CenterBackend::cidianDetail);
		BackendServer.route("capi.example/dict/authority.php", CenterBackend::authority);
		BackendServer.route("capi.example/dict/setting.php", CenterBackend::sdkCatalogue);
		BackendServer.route("capi.example/dict/suggest_dict.php", CenterBackend::suggestions);
		BackendServer.route("capi.example/dict/sdk_dict.php", CenterBackend::wordDictionaries);
		BackendServer.route("capi.example/dict/sdk_query.php", CenterBackend::sdkQuery);
		BackendServer.route("capi.example/dict/sdk_download.php", CenterBackend::apk);
		BackendServer.route("capi.example/dict/package.php", CenterBackend::apk);
		BackendServer.route("capi.example/dict/icon/*", BackendServer::splashPicture);
		BackendServer.route("capi.example/ciku/list.php", CenterBackend::packList);
		BackendServer.route("capi.example/ciku/dsd.php", CenterBackend::descriptor);
		BackendServer.route("mirror1.example/ciku/part.php", CenterBackend::part);
		BackendServer.route("mirror2.example/ciku/part.php", CenterBackend::part);
		for (String[] pack : PACKS) {
			BackendServer.route("capi.example/ciku/files/" + pack[1], call -> file(pack[1]));
		}
		BackendServer.route("download.example/d/get.php", CenterBackend::sdkWordStock);
		BackendServer.route("client-api.example/dclient/sdkdl.php", CenterBackend::apk);
	}

	/** Entitles the user to the dictionary (dtype_id): what a purchase would do. */
	public static synchronized void grant(String uid, String dtypeId) {
		GRANTS.computeIfAbsent(uid, key -> new LinkedHashSet<>()).add(dtypeId);
	}

	// ---------------------------------------------------------------- partner dictionaries

	static String picture(String name) {
		return "http://capi.example/dict/icon/" + name + ".png";
	}

	static JSONObject cidian(String[] item) throws Exception {
		return new JSONObject().put("cbs", "词典工作室").put("dtype", item[3]).put("dtype_id", item[1]).put("name", item[4])
				.put("icon", picture(item[2])).put("size", (apk(item).length / 1024 + 1) + "K")
				.put("apkcode", "cn.telleto.android.digitize." + item[2])
				.put("durl", "http://capi.example/dict/package.php?name=" + item[2]).put("summary", item[4] + "，收词丰富")
				.put("detail", "<p>" + item[4] + "：释义、例句与发音。</p>")
				.put("images", new JSONArray().put(picture(item[2] + "-1")).put(picture(item[2] + "-2")))
				.put("activeat", 0).put("apkname", "digitize_" + item[2] + ".apk").put("vcode", 2);
	}

	static String[] dictionary(String key) {
		for (String[] item : DICTIONARIES) {
			if (item[1].equals(key) || item[2].equals(key) || item[3].equals(key)) {
				return item;
			}
		}
		return null;
	}

	/** The dictionaries of one centre type (h, l, z or e), with a banner per dictionary. */
	static Answer cidianByType(Call call) throws Exception {
		String type = call.param("t");
		JSONArray cidians = new JSONArray();
		JSONArray banners = new JSONArray();
		for (String[] item : DICTIONARIES) {
			if (item[0].equals(type)) {
				cidians.put(cidian(item));
				banners.put(picture("banner-" + item[2]));
			}
		}
		if (cidians.length() == 0) {
			return Answer.json(new JSONObject().put("state", "0"));
		}
		JSONObject catalog = new JSONObject().put("banquan", banners).put("cidians", cidians);
		return Answer.json(new JSONObject().put("state", "1").put("v", BackendServer.md5(catalog.toString()).substring(0, 8))
				.put(type, catalog));
	}

	/** One dictionary by dtype_id; state 2 when the client's version is current. */
	static Answer cidianDetail(Call call) throws Exception {
		String[] item = dictionary(call.param("id"));
		if (item == null) {
			return Answer.json(new JSONObject().put("state", "0"));
		}
		JSONObject cidian = cidian(item);
		String version = BackendServer.md5(cidian.toString()).substring(0, 8);
		if (version.equals(call.param("ver"))) {
			return Answer.json(new JSONObject().put("state", "2"));
		}
		return Answer.json(new JSONObject().put("state", "1").put("v", version).put("cidian", cidian));
	}

	/** The dictionaries the signed-in user is entitled to; none unless granted. */
	static synchronized Answer authority(Call call) throws Exception {
		boolean signedIn = false;
		synchronized (AccountBackend.class) {
			for (AccountBackend.User user : AccountBackend.USERS) {
				signedIn |= user.uid.equals(call.param("uid")) && !user.auth.isEmpty() && user.auth.equals(call.param("auth"));
			}
		}
		Set<String> owned = GRANTS.get(call.param("uid"));
		if (!signedIn || owned == null) {
			return Answer.json(new JSONObject().put("state", "0"));
		}
		JSONArray list = new JSONArray();
		for (String id : owned) {
			list.put(cidian(dictionary(id)));
		}
		return Answer.json(new JSONObject().put("state", "1").put("v", BackendServer.md5(list.toString()).substring(0, 8))
				.put("list", list));
	}

	/** A partner dictionary's apk (by code or dtype), or this app's for the SDK: a zip naming it. */
	static Answer apk(Call call) throws Exception {
		String[] item = dictionary(call.param("name"));
		byte[] body = item == null ? appApk() : apk(item);
		return cut(Answer.bytes("application/vnd.android.package-archive", body));
	}

	static byte[] apk(String[] item) throws Exception {
		return zip("AndroidManifest.txt", ("package=cn.telleto.android.digitize." + item[2] + "\nversionCode=2\nlabel=" + item[4])
				.getBytes(StandardCharsets.UTF_8));
	}

	static byte[] appApk() throws Exception {
		return zip("AndroidManifest.txt", ("package=cn.soldedor.android.pro\nversionName=" + BackendServer.latestVersion)
				.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- SDK catalogue and look-ups

	/** The SDK catalogue: the dictionaries grouped by type. */
	static Answer sdkCatalogue(Call call) throws Exception {
		JSONArray groups = new JSONArray();
		JSONArray banners = new JSONArray();
		for (int i = 0; i < TYPES.length(); i++) {
			JSONArray items = new JSONArray();
			for (String[] item : DICTIONARIES) {
				if (item[0].equals(TYPES.substring(i, i + 1))) {
					items.put(cidian(item));
				}
			}
			groups.put(new JSONObject().put("title", TYPE_TITLES[i]).put("cds", items));
			banners.put(picture("banner-" + TYPES.charAt(i)));
		}
		return Answer.json(new JSONObject().put("state", "1").put("v", BackendServer.md5(groups.toString()).substring(0, 8))
				.put("banquan", banners).put("cidians", groups));
	}

	/** Headwords neither English nor Chinese that the dictionaries hold, with their meaning. */
	static final String[][] OTHER_WORDS = { { "niño", "n. 男孩（西班牙语）" }, { "café", "n. 咖啡馆（法语）" },
			{ "straße", "n. 街道（德语）" } };

	static String meaning(String word) {
		for (String[] entry : OTHER_WORDS) {
			if (entry[0].equalsIgnoreCase(word)) {
				return entry[1];
			}
		}
		for (String[] entry : BackendServer.WORDS) {
			if (entry[0].equalsIgnoreCase(word)) {
				return entry[1];
			}
		}
		return null;
	}

	/** Each dictionary's sense of a word in the list, and the one suggested (the English ones for English). */
	static Answer suggestions(Call call) throws Exception {
		String meaning = meaning(call.param("q"));
		if (meaning == null) {
			return Answer.json(new JSONObject().put("state", "0"));
		}
		JSONArray data = new JSONArray();
		for (String[] item : DICTIONARIES) {
			data.put(new JSONObject().put("dID", item[1]).put("def", item[3] + "：" + meaning));
		}
		return Answer.json(new JSONObject().put("state", "1").put("v", new JSONObject().put("sugg", "3401").put("data", data)));
	}

	/** The dictionaries with a sense of the word, grouped by type; state 2 when ver is current. */
	static Answer wordDictionaries(Call call) throws Exception {
		String meaning = meaning(call.param("q"));
		if (meaning == null) {
			return Answer.json(new JSONObject().put("state", "0"));
		}
		JSONArray tags = new JSONArray();
		for (int i = 0; i < TYPES.length(); i++) {
			JSONArray items = new JSONArray();
			for (String[] item : DICTIONARIES) {
				if (item[0].equals(TYPES.substring(i, i + 1))) {
					items.put(new JSONObject().put("dtype_id", item[1]).put("dtype", item[3])
							.put("apkcode", "cn.telleto.android.digitize." + item[2]).put("summary", item[3])
							.put("cover", picture(item[2])).put("senses", new JSONArray().put(meaning)));
				}
			}
			tags.put(new JSONObject().put("tag", TYPES.substring(i, i + 1)).put("tag_name", TYPE_TITLES[i]).put("data", items));
		}
		String version = BackendServer.md5(tags.toString()).substring(0, 8);
		if (version.equals(call.param("ver"))) {
			return Answer.json(new JSONObject().put("state", "2"));
		}
		return Answer.json(new JSONObject().put("state", "1").put("v", version).put("data", tags));
	}

	/** What a partner app's look-up is recommended: this app's own entry first, then the dictionaries. */
	static Answer sdkQuery(Call call) throws Exception {
		String word = call.param("q");
		String meaning = meaning(word);
		if (meaning == null || call.param("sdk_id").isEmpty()) {
			return Answer.json(new JSONObject().put("state", "0"));
		}
		String phonetic = "";
		for (String[] entry : WordList.ENTRIES) {
			phonetic = entry[0].equalsIgnoreCase(word) ? entry[1] : phonetic;
		}
		JSONArray data = new JSONArray().put(new JSONObject().put("app_name", "英汉词典").put("w", word).put("surl", word)
				.put("sy", phonetic).put("senses", new JSONArray().put(meaning)).put("dtype_id", "1").put("dtype", "ec")
				.put("apkcode", ""));
		for (String[] item : DICTIONARIES) {
			data.put(new JSONObject().put("app_name", item[3]).put("w", word).put("surl", "").put("sy", "")
					.put("senses", new JSONArray().put(item[3] + "：" + meaning)).put("dtype_id", item[1]).put("dtype", item[3])
					.put("apkcode", "cn.telleto.android.digitize." + item[2]));
		}
		return Answer.json(new JSONObject().put("state", "1").put("sdkv", "1").put("v", new JSONObject().put("data", data)));
	}

	/** The SDK's word stock, the zip the build makes in the assets. */
	static Answer sdkWordStock(Call call) throws Exception {
		File stock = new File("src/main/assets/allenia_sdk_res/allenia_sdk_ciku");
		if (!"allenia_sdk".equals(call.param("type")) || !stock.isFile()) {
			return Answer.notFound();
		}
		return cut(Answer.bytes("application/zip", Files.readAllBytes(stock.toPath())));
	}

	// ---------------------------------------------------------------- offline packs

	/** The pack list; the sliced packs name their descriptor. */
	static Answer packList(Call call) throws Exception {
		StringBuilder xml = new StringBuilder("<ciku>");
		StringBuilder all = new StringBuilder();
		for (String[] pack : PACKS) {
			String dsd = "sliced".equals(pack[3]) ? "[\"http://capi.example/ciku/dsd.php?f=" + pack[1] + "\"]" : "";
			xml.append("<item><id>").append(pack[0]).append("</id><package>").append(pack[1]).append("</package><size>")
					.append(pack(pack[1]).length / 1024 + 1).append("K</size><durl>http://capi.example/ciku/files/")
					.append(pack[1]).append("</durl><dsd>").append(BackendServer.escape(dsd)).append("</dsd><ver>1</ver><summary>")
					.append(pack[2]).append("</summary></item>");
			all.append(pack[0]).append(BackendServer.md5(new String(pack(pack[1]), StandardCharsets.ISO_8859_1)));
		}
		return Answer.xml(xml.append("<cmd5>").append(BackendServer.md5(all.toString())).append("</cmd5></ciku>").toString());
	}

	/** A pack's slices (each its own part file, at ppos 0 within it) and its two mirrors. */
	static Answer descriptor(Call call) throws Exception {
		String name = call.param("f");
		if (!isPack(name)) {
			return Answer.notFound();
		}
		byte[] body = pack(name);
		JSONObject slices = new JSONObject();
		int size = slice(body);
		for (int i = 0; i * size < body.length; i++) {
			int length = Math.min(size, body.length - i * size);
			byte[] slice = new byte[length];
			System.arraycopy(body, i * size, slice, 0, length);
			slices.put(String.format("%03d", i), new JSONObject().put("name", name + ".p" + i).put("crc", fold(slice))
					.put("md5", saltedMd5(slice, SLICE_SALT)).put("length", length).put("ppos", 0)
					.put("pos", i * size));
		}
		JSONObject mirrors = new JSONObject().put("1", new JSONObject().put("url", "http://mirror1.example/ciku/part.php?f="))
				.put("2", new JSONObject().put("url", "http://mirror2.example/ciku/part.php?f="));
		return Answer.json(new JSONObject().put("length", body.length).put("filename", name).put("ver", "1")
				.put("url", "http://capi.example/ciku/files/" + name).put("crc", fold(body)).put("md5", saltedMd5(body, FILE_SALT))
				.put("slices", slices).put("mirrors", mirrors));
	}

	/** Part k of a pack: its slice k. */
	static Answer part(Call call) throws Exception {
		String name = call.param("f");
		int dot = name.lastIndexOf(".p");
		if (dot < 0 || !isPack(name.substring(0, dot)) || !name.substring(dot + 2).matches("\\d+")) {
			return Answer.notFound();
		}
		byte[] body = served(name.substring(0, dot));
		int size = slice(body);
		int from = Integer.parseInt(name.substring(dot + 2)) * size;
		if (from >= body.length) {
			return Answer.notFound();
		}
		byte[] part = new byte[Math.min(size, body.length - from)];
		System.arraycopy(body, from, part, 0, part.length);
		Answer answer = Answer.bytes("application/octet-stream", part);
		answer.cut = breakAt < 0 ? -1 : Math.max(0, breakAt - from);
		return answer;
	}

	static Answer file(String name) throws Exception {
		return cut(Answer.bytes("application/octet-stream", served(name)));
	}

	static boolean isPack(String name) {
		for (String[] pack : PACKS) {
			if (pack[1].equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** The pack as served: damaged in its middle byte when a test asks for it. */
	static byte[] served(String name) throws Exception {
		byte[] body = pack(name).clone();
		if (DAMAGED.contains(name)) {
			body[body.length / 2] ^= 0x5a;
		}
		return body;
	}

	static Answer cut(Answer answer) {
		answer.cut = breakAt;
		return answer;
	}

	static synchronized byte[] pack(String name) throws Exception {
		byte[] body = FILES.get(name);
		if (body == null) {
			body = name.endsWith(".dict") ? recordFile() : name.endsWith(".zip") ? increasePack() : voicePack();
			FILES.put(name, body);
		}
		return body;
	}

	/** The 8-byte xor-fold of the bytes, in hex: folding the same bytes into it again gives zeros. */
	static String fold(byte[] bytes) {
		byte[] fold = new byte[8];
		for (int i = 0; i < bytes.length; i++) {
			fold[i % 8] ^= bytes[i];
		}
		return hex(fold);
	}

	static String saltedMd5(byte[] bytes, String salt) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.update(bytes);
		digest.update(salt.getBytes(StandardCharsets.UTF_8));
		return hex(digest.digest());
	}

	static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02X", b & 0xff));
		}
		return text.toString();
	}

	static byte[] zip(String name, byte[] body) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(body);
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/**
	 * OfflineInstaller's record file: the cached word bodies of the list (uwid from 1000 in list
	 * order, as the built-in dictionary numbers them). A 17-byte head (a flag byte, the record count
	 * masked with check bytes 2, 1, 7 and 4, the key-stream seed, the 8 check bytes: the xor-fold of
	 * the body), then each record (gzip flag, key length, value length, uwid, version, key, value,
	 * "DICT") xored with the key stream, which runs on across records. Each body has the word's own
	 * sentence, as the search answer gives it, and under "pad" (a key no page reads) pairs its word
	 * with every other word of the list, so that the installed word table passes the 3 MiB a full
	 * bundle has.
	 */
	static byte[] recordFile() throws Exception {
		ByteArrayOutputStream records = new ByteArrayOutputStream();
		int count = 0;
		for (String[] entry : WordList.ENTRIES) {
			int uwid = 1000 + count++;
			JSONObject pronunciation = new JSONObject().put("yp", entry[1]).put("m", entry[0]).put("f", entry[0]);
			byte[] key = entry[0].getBytes(StandardCharsets.UTF_8);
			JSONArray phrases = new JSONArray();
			for (String[] other : WordList.ENTRIES) {
				phrases.put(new JSONObject().put("text", entry[0] + " and " + other[0]).put("trans", entry[3] + "和" + other[3]));
			}
			byte[] value = new JSONObject().put("wid", uwid).put("item", entry[0]).put("dtype", "ec").put("uwid", "" + uwid)
					.put("ver", "1").put("phonetic", new JSONObject().put("ap", pronunciation).put("ep", pronunciation))
					.put("base_def", new JSONArray().put(new JSONObject().put("cx", "").put("v", entry[2])))
					.put("sentence", new JSONArray().put(new JSONObject().put("cx", "").put("v", new JSONArray()
							.put(new JSONObject().put("text", SearchBackend.sentence(entry[0])).put("trans", entry[2] + "：" + entry[3])))))
					.put("pad", phrases).toString()
					.getBytes(StandardCharsets.UTF_8);
			records.write(new byte[] { 0, (byte) (key.length >> 8), (byte) key.length, (byte) (value.length >> 16),
					(byte) (value.length >> 8), (byte) value.length });
			records.write(new byte[] { (byte) (uwid >> 24), (byte) (uwid >> 16), (byte) (uwid >> 8), (byte) uwid, 0, 0, 0, 1 });
			records.write(key);
			records.write(value);
			records.write("DICT".getBytes(StandardCharsets.US_ASCII));
		}
		int seed = 0x1234 + count;
		byte[] body = records.toByteArray();
		byte[] stream = keyStream(seed);
		for (int i = 0; i < body.length; i++) {
			body[i] ^= stream[i % stream.length];
		}
		byte[] check = new byte[8];
		for (int i = 0; i < body.length; i++) {
			check[i % 8] ^= body[i];
		}
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write(1);
		file.write(new byte[] { (byte) ((count >> 24) ^ check[2]), (byte) ((count >> 16) ^ check[1]),
				(byte) ((count >> 8) ^ check[7]), (byte) (count ^ check[4]) });
		file.write(new byte[] { (byte) (seed >> 24), (byte) (seed >> 16), (byte) (seed >> 8), (byte) seed });
		file.write(check);
		file.write(body);
		return file.toByteArray();
	}

	/** The installer's key stream: 9041 bytes of an LCG whose modulus grows by one a step. */
	static byte[] keyStream(int seed) {
		byte[] stream = new byte[9041];
		for (int i = 0; i < stream.length; i++) {
			seed = (23691 * (seed & 0xFFFF) + 16430) % (24729 + i);
			stream[i] = (byte) seed;
		}
		return stream;
	}

	/**
	 * The increment pack: increase_ec.dic has each other form of a word ("went"), increase_ce.dic
	 * each Chinese sense of the meanings that is no headword of the list; "key TAB uwid TAB body"
	 * lines in the built-in dictionaries' form, numbered apart from them.
	 */
	static byte[] increasePack() throws Exception {
		StringBuilder ec = new StringBuilder();
		StringBuilder ce = new StringBuilder();
		Set<String> headwords = new HashSet<>();
		for (String[] entry : WordList.ENTRIES) {
			headwords.add(entry[0]);
			headwords.add(entry[3]);
		}
		Map<String, List<String>> senses = new LinkedHashMap<>();
		int ecId = 500000;
		for (String[] entry : WordList.ENTRIES) {
			for (String form : entry[5].isEmpty() ? new String[0] : entry[5].split(",")) {
				if (headwords.add(form)) {
					String brief = entry[0] + " 的变形；" + entry[2];
					JSONObject pronunciation = new JSONObject().put("sy", "").put("m", form).put("f", form);
					ec.append(form).append('\t').append(escape(ecId++ + "\t" + new JSONObject().put("j", brief)
							.put("pron", new JSONObject().put("u", pronunciation).put("b", pronunciation))
							.put("senses", new JSONObject().put("com", new JSONArray().put(brief))))).append('\n');
				}
			}
			for (String sense : entry[2].replaceAll("[a-z]+\\.\\s*", "").split("[；;，]")) {
				if (!sense.trim().isEmpty() && !headwords.contains(sense.trim())) {
					senses.computeIfAbsent(sense.trim(), key -> new ArrayList<>()).add(entry[0]);
				}
			}
		}
		int ceId = 1500000000;
		for (Map.Entry<String, List<String>> sense : senses.entrySet()) {
			ce.append(sense.getKey()).append('\t').append(escape(ceId++ + "\t" + new JSONObject().put("py", "")
					.put("senses", new JSONArray(sense.getValue())))).append('\n');
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("increase_ec.dic"));
			zip.write(ec.toString().getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("increase_ce.dic"));
			zip.write(ce.toString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/**
	 * The American male voice pack: a LocalDict file from sound id (the upper-case MD5 of
	 * "word|word", then "_mu") to a small sound naming the word.
	 */
	static byte[] voicePack() throws Exception {
		StringBuilder text = new StringBuilder();
		for (String[] entry : WordList.ENTRIES) {
			String id = hex(MessageDigest.getInstance("MD5").digest((entry[0] + "|" + entry[0]).getBytes(StandardCharsets.UTF_8)));
			text.append(id).append("_mu\t").append(escape("ID3 amemale " + entry[0])).append('\n');
		}
		File source = File.createTempFile("amemale", ".dic");
		File target = File.createTempFile("amemale", ".audio");
		try {
			Files.write(source.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
			if (!LocalDict.cryptDict2CDB(source.getPath(), target.getPath())) {
				throw new IllegalStateException("voice pack");
			}
			return Files.readAllBytes(target.toPath());
		} finally {
			source.delete();
			target.delete();
		}
	}

	/** The .dic escapes: \\ \t \n \r. */
	static String escape(String value) {
		return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	/** The word list with all its columns: word, phonetic, meaning, Chinese headword, pinyin, other forms. */
	static final class WordList {
		static final List<String[]> ENTRIES = new ArrayList<>();

		static {
			Set<String> seen = new HashSet<>();
			try {
				for (String line : Files.readAllLines(new File("src/main/dict/words.txt").toPath(), StandardCharsets.UTF_8)) {
					String[] parts = line.split("\t");
					if (!line.startsWith("#") && parts.length >= 5 && seen.add(parts[0])) {
						ENTRIES.add(new String[] { parts[0], parts[1], parts[2], parts[3], parts[4],
								parts.length > 5 ? parts[5] : "" });
					}
				}
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
