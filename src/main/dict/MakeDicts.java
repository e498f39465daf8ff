import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipOutputStream;

/**
 * Makes the built-in data in src/main/assets from src/main/dict (run from the project root:
 * java src/main/dict/MakeDicts.java). words.txt gives ciku/inside_ec.dic, inside_ce.dic,
 * inside_sugg.dic, trans_map.dic and recite_word.dic; home/ gives home/dict_resource.zip (its
 * files, and all of them as dict_resource.dic). The .dic form is what LocalDict.cryptDict2CDB reads:
 * one "key TAB value" a line, the value escaping \\ \t \n \r and bytes as \xHH. EC uwids count from
 * 1000, CE uwids from 1000000000. It also gives the word book's lists, vocabulary/ and books/.
 */
public class MakeDicts {
	static final Path IN = Paths.get("src/main/dict");
	static final Path OUT = Paths.get("src/main/assets");

	public static void main(String[] args) throws IOException {
		Map<String, String> ec = new TreeMap<>();
		Map<String, Integer> ecIds = new TreeMap<>();
		Map<String, List<String>> ce = new LinkedHashMap<>();
		Map<String, String> pinyin = new LinkedHashMap<>();
		Map<String, String> trans = new TreeMap<>();
		List<Integer> book = new ArrayList<>();
		for (String line : Files.readAllLines(IN.resolve("words.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 7 || ecIds.containsKey(f[0])) {
				continue;
			}
			int uwid = 1000 + ecIds.size();
			ecIds.put(f[0], uwid);
			book.add(uwid);
			ec.put(f[0], uwid + "\t{\"j\":" + quote(f[2]) + ",\"pron\":{\"u\":{\"sy\":" + quote(f[1]) + ",\"m\":" + quote(f[0])
					+ ",\"f\":" + quote(f[0]) + "},\"b\":{\"sy\":" + quote(f[1]) + ",\"m\":" + quote(f[0]) + ",\"f\":" + quote(f[0])
					+ "}},\"senses\":{\"com\":[" + quote(f[2]) + "]},\"l\":" + f[6] + "}");
			ce.computeIfAbsent(f[3], k -> new ArrayList<>()).add(f[0]);
			pinyin.putIfAbsent(f[3], f[4]);
			if (!f[5].isEmpty()) {
				for (String form : f[5].split(",")) {
					trans.put(form, f[0]);
				}
			}
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : ec.entrySet()) {
			text.append(e.getKey()).append('\t').append(escape(e.getValue())).append('\n');
		}
		write("ciku/inside_ec.dic", text);
		Map<String, List<Integer>> sugg = new TreeMap<>();
		for (Map.Entry<String, Integer> e : ecIds.entrySet()) {
			addPrefixes(sugg, e.getKey(), e.getValue());
		}
		text.setLength(0);
		int ceId = 1000000000;
		for (Map.Entry<String, List<String>> e : ce.entrySet()) {
			StringBuilder senses = new StringBuilder();
			for (String sense : e.getValue()) {
				senses.append(senses.length() == 0 ? "" : ",").append(quote(sense));
			}
			text.append(e.getKey()).append('\t').append(ceId).append("\\t{\"py\":").append(escape(quote(pinyin.get(e.getKey()))))
					.append(",\"senses\":[").append(escape(senses.toString())).append("]}\n");
			addPrefixes(sugg, e.getKey(), ceId++);
		}
		write("ciku/inside_ce.dic", text);
		text.setLength(0);
		for (Map.Entry<String, List<Integer>> e : sugg.entrySet()) {
			text.append(e.getKey()).append('\t').append(uwids(e.getValue(), 10)).append('\n');
		}
		write("ciku/inside_sugg.dic", text);
		text.setLength(0);
		for (Map.Entry<String, String> e : trans.entrySet()) {
			text.append(e.getKey()).append('\t').append(e.getValue()).append('\n');
		}
		write("ciku/trans_map.dic", text);
		text.setLength(0);
		text.append("books\tcommon#常用词汇#xx#").append(book.size()).append("\ncommon\t").append(uwids(book, book.size())).append('\n');
		write("ciku/recite_word.dic", text);
		makeHomeZip();
		makeWordLists(ecIds);
		makeSdkData(ec.keySet(), ce, pinyin, IN.resolve("words.txt"));
	}

	/**
	 * The look-up SDK's data in allenia_sdk_res/: allenia_sdk_ec.dgz and allenia_sdk_ce.dgz (gzipped
	 * .dic, "headword TAB pron TAB soundId TAB soundTime TAB definition"), allenia_sdk_all.bin (a
	 * 6-character checksum, three 24-bit section lengths, then one byte per CE index: the split
	 * weight; per EC index and per CE index: the reference-dictionary count), allenia_split.dgz
	 * (each CE headword: the headword, one byte, the weight byte) and allenia_sdk_ciku, the zip of
	 * the first three that the SDK downloads as its word stock; and its phonetic font, a copy of
	 * font/Lucida.ttf.
	 */
	static void makeSdkData(Iterable<String> words, Map<String, List<String>> ce, Map<String, String> pinyin, Path list)
			throws IOException {
		Map<String, String[]> fields = new TreeMap<>();
		for (String line : Files.readAllLines(list, StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (!line.startsWith("#") && f.length >= 5) {
				fields.putIfAbsent(f[0], f);
			}
		}
		List<String> ecKeys = new ArrayList<>();
		StringBuilder ecText = new StringBuilder();
		for (String word : words) {
			String[] f = fields.get(word);
			ecKeys.add(word);
			ecText.append(word).append('\t').append(escape(f[1] + "\t" + word.toLowerCase() + "\t1\t" + f[2])).append('\n');
		}
		List<String> ceKeys = new ArrayList<>(ce.keySet());
		StringBuilder ceText = new StringBuilder();
		StringBuilder splitText = new StringBuilder();
		for (String key : ceKeys) {
			ceText.append(key).append('\t').append(escape(pinyin.get(key) + "\t\t\t" + String.join("; ", ce.get(key)))).append('\n');
			splitText.append(key).append('\t').append(escape(key)).append(String.format("\\x00\\x%02x", weight(key))).append('\n');
		}
		Comparator<String> order = String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder());
		ecKeys.sort(order);
		ceKeys.sort(order);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int length : new int[] { ceKeys.size(), ecKeys.size(), ceKeys.size() }) {
			body.write(length >>> 16);
			body.write(length >>> 8);
			body.write(length);
		}
		for (String key : ceKeys) {
			body.write(weight(key));
		}
		for (int i = 0; i < ecKeys.size() + ceKeys.size(); i++) {
			body.write(1);
		}
		byte[] bin;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(body.toByteArray());
			md5.update("dIct.CnsEcRet".getBytes(StandardCharsets.UTF_8));
			String sum = String.format("%032x", new BigInteger(1, md5.digest())).substring(0, 6);
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			all.write(sum.getBytes(StandardCharsets.US_ASCII));
			body.writeTo(all);
			bin = all.toByteArray();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		byte[] ecGz = gzip(ecText);
		byte[] ceGz = gzip(ceText);
		Path dir = OUT.resolve("allenia_sdk_res");
		Files.createDirectories(dir);
		Files.write(dir.resolve("allenia_sdk_ec.dgz"), ecGz);
		Files.write(dir.resolve("allenia_sdk_ce.dgz"), ceGz);
		Files.write(dir.resolve("allenia_sdk_all.bin"), bin);
		Files.write(dir.resolve("allenia_split.dgz"), gzip(splitText));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			entry(zip, "allenia_sdk_ec.dgz", ecGz);
			entry(zip, "allenia_sdk_ce.dgz", ceGz);
			entry(zip, "allenia_sdk_all.bin", bin);
		}
		Files.write(dir.resolve("allenia_sdk_ciku"), bytes.toByteArray());
		Files.copy(OUT.resolve("font/Lucida.ttf"), OUT.resolve("allenia_phonetic_symbol.ttf"), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Each exam's list: the words with initials from the first letter to the second; words from t on
	 * are on none of the 高考, 四级, 六级 and 考研 lists.
	 */
	static final String[][] EXAM_INITIALS = { { "xiaoxue", "a", "z" }, { "chuzh", "a", "z" }, { "gaokao", "a", "h" },
			{ "cet4", "a", "m" }, { "cet6", "a", "s" }, { "kaoyan", "n", "s" }, { "toefl", "a", "z" }, { "ielts", "a", "z" },
			{ "zhich", "a", "z" }, { "shwu", "a", "z" } };

	/**
	 * The word lists of the word book's study screens, a line "key TAB uwid TAB star", the star
	 * counting down from 5 as the word grows longer: vocabulary/vocabulary_<exam>.txt (CRLF lines)
	 * for each exam, the words whose initial is in its range of EXAM_INITIALS (the stand-in server
	 * sends a word's exam cards by them); books/<initial>.txt (LF lines) for the catalogue's
	 * built-in books, the words of one initial from a to m (the stand-in server offers n to z as
	 * downloads).
	 */
	static void makeWordLists(Map<String, Integer> ids) throws IOException {
		Map<String, StringBuilder> lists = new TreeMap<>();
		Map<String, StringBuilder> books = new TreeMap<>();
		for (Map.Entry<String, Integer> e : ids.entrySet()) {
			String line = e.getKey() + "\t" + e.getValue() + "\t" + Math.max(1, Math.min(5, 8 - e.getKey().length()));
			String initial = e.getKey().substring(0, 1).toLowerCase();
			for (String[] exam : EXAM_INITIALS) {
				if (initial.compareTo(exam[1]) >= 0 && initial.compareTo(exam[2]) <= 0) {
					lists.computeIfAbsent(exam[0], k -> new StringBuilder()).append(line).append("\r\n");
				}
			}
			if (initial.compareTo("m") <= 0) {
				books.computeIfAbsent(initial, k -> new StringBuilder()).append(line).append('\n');
			}
		}
		for (Map.Entry<String, StringBuilder> e : lists.entrySet()) {
			write("vocabulary/vocabulary_" + e.getKey() + ".txt", e.getValue());
		}
		for (Map.Entry<String, StringBuilder> e : books.entrySet()) {
			write("books/" + e.getKey() + ".txt", e.getValue());
		}
	}

	/** Longer headwords win a split: ten a character. */
	static int weight(String key) {
		return Math.min(255, key.length() * 10);
	}

	static byte[] gzip(CharSequence text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(text.toString().getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	static void addPrefixes(Map<String, List<Integer>> sugg, String word, int uwid) {
		String key = word.toLowerCase();
		for (int end = 1; end <= key.length(); end++) {
			sugg.computeIfAbsent(key.substring(0, end), k -> new ArrayList<>()).add(uwid);
		}
	}

	static String uwids(List<Integer> list, int max) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.size() && i < max; i++) {
			for (int shift = 24; shift >= 0; shift -= 8) {
				s.append(String.format("\\x%02x", (list.get(i) >>> shift) & 0xff));
			}
		}
		return s.toString();
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	static void write(String name, CharSequence text) throws IOException {
		Path path = OUT.resolve(name);
		Files.createDirectories(path.getParent());
		Files.write(path, text.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void makeHomeZip() throws IOException {
		Path home = IN.resolve("home");
		List<Path> files = new ArrayList<>();
		try (Stream<Path> walk = Files.walk(home)) {
			walk.filter(Files::isRegularFile).sorted().forEach(files::add);
		}
		StringBuilder dic = new StringBuilder();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (Path file : files) {
				String name = home.relativize(file).toString().replace(File.separatorChar, '/');
				byte[] data = Files.readAllBytes(file);
				dic.append(name).append('\t').append(escape(new String(data, StandardCharsets.UTF_8))).append('\n');
				entry(zip, name, data);
			}
			entry(zip, "dict_resource.dic", dic.toString().getBytes(StandardCharsets.UTF_8));
		}
		Path zipPath = OUT.resolve("home/dict_resource.zip");
		Files.createDirectories(zipPath.getParent());
		try (FileOutputStream out = new FileOutputStream(zipPath.toFile())) {
			bytes.writeTo(out);
		}
	}

	static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(315532800000L);
		zip.putNextEntry(entry);
		zip.write(data);
		zip.closeEntry();
	}
}
