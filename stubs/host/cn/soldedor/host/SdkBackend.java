package cn.soldedor.host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.soldedor.host.BackendServer.Answer;
import cn.soldedor.host.BackendServer.Call;

/**
 * Stands in for the look-up SDK's servers that are not downloads: the web look-up
 * (search-api.example/sdkol.php, used by panel G when the dictionary app is missing) and the
 * sound of a word-stock entry (audio.wordbook.example/&lt;id&gt;.mp3, the id being the word in
 * lower case). Answers come from the repo's word list.
 */
public final class SdkBackend {

	/** The word list's lines: word, phonetic, meaning, Chinese headword, pinyin. */
	static final List<String[]> ENTRIES = new ArrayList<>();

	private SdkBackend() {
	}

	static void install() {
		try {
			for (String line : Files.readAllLines(new File("src/main/dict/words.txt").toPath(), StandardCharsets.UTF_8)) {
				String[] parts = line.split("\t");
				if (!line.startsWith("#") && parts.length >= 5) {
					ENTRIES.add(parts);
					BackendServer.route("audio.wordbook.example/" + parts[0].toLowerCase() + ".mp3", SdkBackend::sound);
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		BackendServer.route("search-api.example/sdkol.php", SdkBackend::search);
	}

	/**
	 * The entries whose English or Chinese headword is the query, each with its sound and the
	 * next two words of the list as related words; c counts them.
	 */
	static Answer search(Call call) throws Exception {
		String query = call.param("q").trim();
		JSONArray data = new JSONArray();
		for (int i = 0; i < ENTRIES.size(); i++) {
			String[] entry = ENTRIES.get(i);
			if (!query.isEmpty() && (query.equalsIgnoreCase(entry[0]) || query.equals(entry[3]))) {
				boolean english = query.equalsIgnoreCase(entry[0]);
				String related = ENTRIES.get((i + 1) % ENTRIES.size())[english ? 0 : 3] + "\n"
						+ ENTRIES.get((i + 2) % ENTRIES.size())[english ? 0 : 3];
				data.put(new JSONObject().put("app_name", "网络释义").put("w", english ? entry[0] : entry[3])
						.put("surl", "http://audio.wordbook.example/" + entry[0].toLowerCase() + ".mp3?t=1")
						.put("sy", english ? entry[1] : entry[4])
						.put("senses", new JSONArray().put(english ? entry[2] : entry[0])).put("rw", related));
			}
		}
		JSONObject value = new JSONObject().put("c", data.length()).put("tips", "参考词典").put("data", data);
		return Answer.json(new JSONObject().put("v", value));
	}

	/** A short sound body named by the path and the time asked for. */
	static Answer sound(Call call) {
		return Answer.bytes("audio/mpeg", ("ID3" + call.path + call.param("t")).getBytes(StandardCharsets.UTF_8));
	}
}
