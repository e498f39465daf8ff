/*
 * Turns a JSON array of partner entries into a list of DictionaryOption items for display, or null
 * when nothing usable is found. Each entry that passes isValid is preceded by a spacer option
 * keyed "title", so the list alternates spacer and item.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.dictionary_center.DictionaryOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CooperationParser
{
	/*******************************************************************************************
	 * Public Operations
	 ******************************************************************************************/
	public static List parseCooperations(String jsonSource)
	{
		JSONArray jsonArray = JsonParserUtil.parseJsonArray(jsonSource);
		if (!JsonParserUtil.isNotEmpty(jsonArray))
		{
			return null;
		}
		// Fields map as name to label, icon to description and url to url; three valid entries out
		// of five give a six-element list.
		List cooperationList = new ArrayList();

		for (int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject map = JsonParserUtil.getJsonObjectAt(jsonArray, i);
			DictionaryOption item = new DictionaryOption();
			item.setLabel(JsonParserUtil.getString(map, "name"));
			item.setDescription(JsonParserUtil.getString(map, "icon"));
			item.setUrl(JsonParserUtil.getString(map, "url"));
			item.setKey("cooperation");
			if (item.isValid())
			{
				DictionaryOption itemSpacing = new DictionaryOption();
				itemSpacing.setKey("title");
				cooperationList.add(itemSpacing);
				cooperationList.add(item);
			}
		}

		// Null instead of an empty list also when every entry failed isValid.
		if (cooperationList.size() == 0)
		{
			return null;
		}
		return cooperationList;
	}
}
