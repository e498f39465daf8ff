package cn.soldedor.host;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.soldedor.host.BackendServer.Answer;
import cn.soldedor.host.BackendServer.Call;

/**
 * Stands in for the two public translation services the translation screen names, which can't be
 * had: Google's translate_a/t (translate.google.cn) and Microsoft's Ajax API
 * (www.microsofttranslator.com toolkit page, api.microsofttranslator.com Detect and TranslateArray).
 * Each answer is in the form the app parses, computed from the request: the text is translated
 * word by word through the server's word list (English word to the first sense of its meaning, and
 * back), keeping what the list lacks.
 */
public final class TranslationServices {

	/** The appIds the toolkit page handed out; the API answers only these. */
	private static final Set<String> APP_IDS = new HashSet<>();

	private static final Pattern ENGLISH_TOKEN = Pattern.compile("[A-Za-z']+|[^A-Za-z']+");
	private static final Pattern HAN = Pattern.compile("\\p{IsHan}");

	private TranslationServices() {
	}

	public static void install() {
		BackendServer.route("translate.google.cn/translate_a/t", TranslationServices::google);
		BackendServer.route("www.microsofttranslator.com/ajax/v2/toolkit.ashx", TranslationServices::toolkit);
		BackendServer.route("api.microsofttranslator.com/V2/Ajax.svc/Detect", TranslationServices::detect);
		BackendServer.route("api.microsofttranslator.com/V2/Ajax.svc/TranslateArray", TranslationServices::translateArray);
	}

	/** q holds the sentences, one a line; one segment [translation, source] comes back per line. */
	static Answer google(Call call) {
		boolean toChinese = call.param("tl").startsWith("zh");
		JSONArray segments = new JSONArray();
		for (String line : call.param("q").split("\n")) {
			segments.put(new JSONArray().put(translate(line, toChinese)).put(line));
		}
		return Answer.text("text/javascript", "[" + segments + ",null,\"" + call.param("sl") + "\"]");
	}

	/** The page that carries the appId, its '*' escaped as the real page did. */
	static Answer toolkit(Call call) {
		String appId = "T" + Integer.toHexString((call.param("loc") + call.param("toolbar")).hashCode()) + "*"
				+ Long.toHexString(System.nanoTime());
		synchronized (APP_IDS) {
			APP_IDS.add(appId);
		}
		return Answer.text("text/javascript", "var Microsoft={Translator:{Toolkit:{appId:'" + appId.replace("*", "\\x2a")
				+ "',loc:'" + call.param("loc") + "'}}};");
	}

	static Answer detect(Call call) {
		if (!issued(call)) {
			return forbidden();
		}
		String language = HAN.matcher(call.param("text")).find() ? "zh-CHS" : "en";
		return Answer.text("text/javascript", call.param("oncomplete") + "(\"" + language + "\")");
	}

	static Answer translateArray(Call call) throws Exception {
		if (!issued(call)) {
			return forbidden();
		}
		boolean toChinese = call.param("to").startsWith("zh");
		JSONArray texts = new JSONArray(call.param("texts"));
		JSONArray results = new JSONArray();
		for (int i = 0; i < texts.length(); i++) {
			String text = texts.getString(i);
			String translated = translate(text, toChinese);
			results.put(new JSONObject().put("From", toChinese ? "en" : "zh-CHS").put("TranslatedText", translated)
					.put("OriginalTextSentenceLengths", new JSONArray().put(text.length()))
					.put("TranslatedTextSentenceLengths", new JSONArray().put(translated.length())));
		}
		return Answer.text("text/javascript", call.param("oncomplete") + "(" + results + ")");
	}

	private static boolean issued(Call call) {
		synchronized (APP_IDS) {
			return APP_IDS.contains(call.param("appid"));
		}
	}

	private static Answer forbidden() {
		return new Answer(403, "text/plain", "ArgumentException: Invalid appId".getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- word by word

	/**
	 * The word list both ways, built on first use (the server's static data is not ready while it
	 * installs its routes).
	 */
	private static final class Lists {
		/** The Chinese of each English word of the list: the first sense of its meaning. */
		static final Map<String, String> ENGLISH_TO_CHINESE = new LinkedHashMap<>();
		/** Every Chinese sense of the list back to its English word. */
		static final Map<String, String> CHINESE_TO_ENGLISH = new LinkedHashMap<>();
		static int longestChinese;

		static {
			for (String[] word : BackendServer.WORDS) {
				List<String> senses = senses(word[1]);
				if (!senses.isEmpty()) {
					ENGLISH_TO_CHINESE.putIfAbsent(word[0].toLowerCase(), senses.get(0));
				}
				for (String sense : senses) {
					CHINESE_TO_ENGLISH.putIfAbsent(sense, word[0]);
					longestChinese = Math.max(longestChinese, sense.length());
				}
			}
		}
	}

	/** "n. 书；v. 预订" gives 书 and 预订. */
	private static List<String> senses(String meaning) {
		List<String> senses = new ArrayList<>();
		for (String part : meaning.split("[；;，,]")) {
			String sense = part.replaceAll("^\\s*([a-z]+\\.\\s*)+", "").replaceAll("[（(][^）)]*[）)]", "").trim();
			if (!sense.isEmpty()) {
				senses.add(sense);
			}
		}
		return senses;
	}

	static String translate(String text, boolean toChinese) {
		return toChinese ? toChinese(text) : toEnglish(text);
	}

	private static String toChinese(String text) {
		StringBuilder out = new StringBuilder();
		Matcher matcher = ENGLISH_TOKEN.matcher(text);
		while (matcher.find()) {
			String token = matcher.group();
			String chinese = Lists.ENGLISH_TO_CHINESE.get(token.toLowerCase());
			if (chinese == null && token.toLowerCase().endsWith("s")) {
				chinese = Lists.ENGLISH_TO_CHINESE.get(token.toLowerCase().substring(0, token.length() - 1));
			}
			if (chinese != null) {
				out.append(chinese);
			} else if (Character.isLetter(token.charAt(0))) {
				out.append(token);
			} else if (token.trim().isEmpty()) {
				// A space stays only between two words left in English.
				if (out.length() > 0 && out.charAt(out.length() - 1) < 128) {
					out.append(' ');
				}
			} else {
				out.append(token.trim().replace('.', '。').replace(',', '，').replace('!', '！').replace('?', '？').replace(';', '；'));
			}
		}
		return out.toString();
	}

	private static String toEnglish(String text) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			String english = null;
			int length = Math.min(Lists.longestChinese, text.length() - i);
			while (length > 0 && (english = Lists.CHINESE_TO_ENGLISH.get(text.substring(i, i + length))) == null) {
				length--;
			}
			if (english != null) {
				if (out.length() > 0 && out.charAt(out.length() - 1) != ' ') {
					out.append(' ');
				}
				out.append(english);
				i += length;
			} else {
				char c = text.charAt(i++);
				int punctuation = "。，！？；".indexOf(c);
				if (punctuation < 0 && c >= 128 && out.length() > 0 && Character.isLetter(out.charAt(out.length() - 1)) && out.charAt(out.length() - 1) < 128) {
					out.append(' ');
				}
				out.append(punctuation >= 0 ? ".,!?;".charAt(punctuation) : c);
			}
		}
		return out.toString().trim();
	}
}
