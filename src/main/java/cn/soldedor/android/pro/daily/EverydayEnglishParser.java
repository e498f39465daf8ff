/*
 * Takes one item out of the daily feed by type and date key, then maps that item's JSON onto an
 * EverydayEnglish. The word fields go into a WordDetailInfo, each sentence into a SentenceItem,
 * and the optional section into a Section. The text getJsonString returns is the form
 * parseEverydayEnglish reads. extractJson and parse only delegate.
 */
package cn.soldedor.android.pro.daily;

import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the daily feed {"state":"1", type:{dateKey:{...}}} and the word of the day's item:
 * {"ver", "word", "source", "word_sound", "explain", "explain_sound", "note", "meaning",
 * "partner", "url", "sentences":[{"en","cn","audio","pic","text"}], "section":{"title","options":[]}}.
 */
public class EverydayEnglishParser {

	/**
	 * The item of type under dateKey as JSON text, or null.
	 */
	public static String getJsonString(String response, String dateKey, String type) {
		JSONObject json = JsonParserUtil.parseJsonObject(response);
		// Looks up the type object first, then dateKey inside it. With type "ddci" and dateKey
		// "d1", it reads {"ddci":{"d1":{...}}}.
		JSONObject item = JsonParserUtil.getChildObject(JsonParserUtil.getChildObject(json, type), dateKey);
		return item == null ? null : item.toString();
	}

	public static String extractJson(String response, String dateKey, String type) {
		return getJsonString(response, dateKey, type);
	}

	/**
	 * Null when the text does not parse or has no word.
	 */
	public static EverydayEnglish parseEverydayEnglish(String jsonText, String day) {
		try {
			JSONObject json = JsonParserUtil.parseJsonObject(jsonText);
			String word = JsonParserUtil.getString(json, "word");
			// A missing or empty word rejects the whole item, whatever else it holds.
			if (StringUtil.isEmpty(word)) {
				return null;
			}
			EverydayEnglish english = new EverydayEnglish();
			english.setDate(day);
			english.setVersion(JsonParserUtil.getString(json, "ver"));
			english.setPartner(JsonParserUtil.getString(json, "partner"));
			english.setUrl(JsonParserUtil.getString(json, "url"));

			// The feed fields are stored under WordDetailInfo setters whose names differ from
			// them. For example, "explain" becomes the headword and "meaning" the phonetic text.
			// Readers must use the same mapping.
			WordDetailInfo info = new WordDetailInfo();
			// The word fills both the pronunciation and the headword text.
			info.setPronunciation(word);
			info.setHeadwordText(word);
			info.setSourceLabel(JsonParserUtil.getString(json, "source"));
			info.setNoteText(JsonParserUtil.getString(json, "word_sound"));
			info.setHeadword(JsonParserUtil.getString(json, "explain"));
			info.setSummaryText(JsonParserUtil.getString(json, "explain_sound"));
			info.setSectionPath(JsonParserUtil.getString(json, "note"));
			info.setPhoneticText(JsonParserUtil.getString(json, "meaning"));
			english.setWordInfo(info);

			List items = new ArrayList();
			JSONArray sentences = JsonParserUtil.getChildArray(json, "sentences");
			// A missing sentences array leaves an empty list, not null.
			for (int i = 0; sentences != null && i < sentences.length(); i++) {
				// Throws if an element is not an object. The catch then discards the whole item.
				JSONObject sentence = sentences.getJSONObject(i);
				SentenceItem item = new SentenceItem();
				item.setEnglish(JsonParserUtil.getString(sentence, "en"));
				item.setChinese(JsonParserUtil.getString(sentence, "cn"));
				item.setAudio(JsonParserUtil.getString(sentence, "audio"));
				item.setPicture(JsonParserUtil.getString(sentence, "pic"));
				item.setText(JsonParserUtil.getString(sentence, "text"));
				items.add(item);
			}
			english.setItems(items);

			JSONObject sectionJson = JsonParserUtil.getChildObject(json, "section");
			// Without a section object, extra stays null.
			if (sectionJson != null) {
				Section section = new Section();
				section.setTitle(JsonParserUtil.getString(sectionJson, "title"));
				section.setOptions(JsonParserUtil.getStringArrayList(JsonParserUtil.getChildArray(sectionJson, "options")));
				english.setExtra(section);
			}
			return english;
		} catch (Exception e) {
			// Any parse failure ends like a missing word: logged, and null is returned.
			LogUtil.logException("EverydayEnglishParser", e);
			return null;
		}
	}

	public static EverydayEnglish parse(String jsonText, String day) {
		return parseEverydayEnglish(jsonText, day);
	}
}
