/*
 * Converts a JSON suggestion response into ListRow word entries, replacing "&nbsp;" with spaces in
 * each text.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.dictionary.ListRow;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SuggestionParser {

	public static List parseSuggestions(String jsonStr) {
		List suggestionFeatures = null;
		try {
			// A top-level value that is not an object, or a missing "s", "g" or "e", gives null,
			// and so does an empty "s" array. If every item is skipped the result is an empty
			// list.
			Object object = new JSONTokener(jsonStr).nextValue();
			JSONObject obj = (JSONObject) object;
			JSONArray sugArr = obj.getJSONArray("s");
			if (sugArr == null || sugArr.length() <= 0) {
				return null;
			}
			suggestionFeatures = new ArrayList();
			for (int i = 0; i < sugArr.length(); i++) {
				JSONObject item = sugArr.getJSONObject(i);
				String gText = replaceNbsp(item.getString("g"));
				String eText = replaceNbsp(item.getString("e"));

				if (StringUtil.isEmpty(gText)){
					continue;
				}
				ListRow suggestionFeature = new ListRow();
				suggestionFeature.setHeader(false);
				suggestionFeature.setWord(gText);
				// getString yields the text "null" for a JSON null, which becomes an empty
				// meaning.
				suggestionFeature.setMeaning("null".equals(eText) ? "" : eText);
				suggestionFeatures.add(suggestionFeature);
			}
		} catch (Exception e) {
			suggestionFeatures = null;
			LogUtil.logException("SuggestionParser", e);
		}
		return suggestionFeatures;
	}

	/**
	 * Only the literal "&nbsp;" entity is replaced, with a plain space. s must not be null.
	 */
	public static String replaceNbsp(String s) {
		return s.replaceAll("&nbsp;", " ");
	}
}
