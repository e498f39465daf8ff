/*
 * Turns service JSON, a tab-separated line and split-lookup JSON into SearchResponse, SearchDetail
 * and AlleniaSplitResult objects. Each public parser returns null for empty input, and on a parse
 * error it logs and returns null. The item parsers build SearchDetail entries and keep only those
 * whose isSearchable is true. They tag each one with a layout type: 1 for tab items, 2 for search
 * results and 3 for dictionary recommendations.
 */
package com.allenia.dict.sdk.tool;

import com.allenia.dict.sdk.view.SearchDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParser {

	public static final String PARSER_TAG = "WordbookParser";

	public static SearchResponse parseSearchResponse(String result) {
		SearchResponse response = null;

		if (!StringUtil.isEmpty(result)) {
			try {
				response = new SearchResponse();

				JSONObject json = new JSONObject(result);
				String recommendNet = JsonUtil.getString(json, "search_recommend_net");
				// Any value except the exact string "0", null included, turns network
				// recommendation on.
				if ("0".equals(recommendNet)) {
					response.setRecommendNet(false);
				} else {
					response.setRecommendNet(true);
				}

				int count = JsonUtil.getInt(json, "search_recommend_count");
				response.setCount(count);

				String tip = JsonUtil.getString(json, "sdk_more_dict_tip");
				response.setTip(tip);

				JSONArray array = JsonUtil.getArray(json, "search_result");
				// A null or empty item list leaves the response's results at their default null
				// rather than an empty list.
				List results = parseSearchItems(array);
				if (!StringUtil.isEmpty(results)) {
					response.setResults(results);
				}
			} catch (Exception e) {
				LogUtil.logError(PARSER_TAG, e);
				response = null;
			}
		}
		return response;
	}

	/**
	 * Returns null for an empty array, or when any element fails to parse, which discards items
	 * already collected. Otherwise it returns a list that may be empty.
	 */
	private static List parseSearchItems(JSONArray array) {
		List results = null;

		if (JsonUtil.isNotEmpty(array)) {
			results = new ArrayList();

			try {
				List list = results;
				for (int i = 0; i < array.length(); ++i) {
					JSONObject json = array.getJSONObject(i);
					SearchDetail detail = new SearchDetail();

					detail.setUwid(JsonUtil.getString(json, "uwid"));
					detail.setKey(JsonUtil.getString(json, "key"));

					detail.setPackageName(JsonUtil.getString(json, "package_name"));
					// JSON keys land in setters with different names, such as scode into title,
					// pron into dictName and app_name into phonetic. Both sides must keep this
					// mapping in step.
					detail.setTitle(JsonUtil.getString(json, "scode"));
					detail.setStatusCode(JsonUtil.getInt(json, "scode_flag"));
					detail.setDictName(JsonUtil.getString(json, "pron"));
					detail.setPhonetic(JsonUtil.getString(json, "app_name"));
					detail.setCiku(JsonUtil.getString(json, "ciku"));
					detail.setRecommends(JsonUtil.toStringList(JsonUtil.getArray(json, "def")));
					detail.setSummary(JsonUtil.getString(json, "define_image"));
					detail.setExtra(JsonUtil.getString(json, "related_key"));

					String authority = JsonUtil.getString(json, "authority");
					// Only the exact string "1" sets the downloading and installed flags, while
					// notfound and not_scb set theirs for any non-empty value.
					if ("1".equals(authority)) {
						detail.setDownloading(true);
					}
					String installed = JsonUtil.getString(json, "add_scb");
					if ("1".equals(installed)) {
						detail.setInstalled(true);
					}
					String builtin = JsonUtil.getString(json, "notfound");
					if (!StringUtil.isEmpty(builtin)) {
						detail.setBuiltin(true);
					}
					String allowSound = JsonUtil.getString(json, "not_scb");
					if (!StringUtil.isEmpty(allowSound)) {
						detail.setAllowSound(true);
					}

					if (detail.isSearchable()) {
						detail.setLayoutType(2);
						list.add(detail);
					}
				}
			} catch (Exception e) {
				LogUtil.logError(PARSER_TAG, e);
				results = null;
			}
		}
		return results;
	}

	/**
	 * Needs a non-empty key and 0 <= start < end. For example, start 3 and end 3 return null.
	 * relatedKeys is stored as returned.
	 */
	public static AlleniaSplitResult parseSplitResult(String result) {
		AlleniaSplitResult split = null;

		if (!StringUtil.isEmpty(result)) {
			try {
				JSONObject json = JsonUtil.parseObject(result);
				if (json != null) {
					String key = JsonUtil.getString(json, "key");

					if (!StringUtil.isEmpty(key)) {
						int start = JsonUtil.getInt(json, "start");
						int end = JsonUtil.getInt(json, "end");
						if (start < 0 || end < 0 || start >= end) {
							return null;
						}

						String relatedKeys = JsonUtil.getString(json, "relatedKeys");

						split = new AlleniaSplitResult();
						split.key = key;
						split.start = start;
						split.end = end;
						split.relatedKeys = relatedKeys;
					}
				}
			} catch (Exception e) {
				LogUtil.logError(PARSER_TAG, e);
				split = null;
			}
		}

		return split;
	}

	/**
	 * Builds recommendation items with fixed package name, uwid, sound and downloading values, and
	 * fills the rest from the keys w, surl, sy, senses, rw and app_name. A failure returns null as
	 * in parseSearchItems.
	 */
	private static List parseRecommendItems(JSONArray array) {
		List results = null;

		if (JsonUtil.isNotEmpty(array)) {
			results = new ArrayList();

			try {
				List list = results;
				for (int i = 0; i < array.length(); ++i) {
					JSONObject json = array.getJSONObject(i);
					SearchDetail detail = new SearchDetail();

					detail.setPackageName("cn.soldedor.android.pro");
					detail.setAllowSound(true);
					detail.setDownloading(true);
					detail.setUwid("123456789");

					detail.setPhonetic(JsonUtil.getString(json, "app_name"));
					detail.setKey(JsonUtil.getString(json, "w"));
					detail.setTitle(JsonUtil.getString(json, "surl"));
					detail.setDictName(JsonUtil.getString(json, "sy"));
					detail.setRecommends(JsonUtil.toStringList(JsonUtil.getArray(json, "senses")));
					detail.setExtra(JsonUtil.getString(json, "rw"));

					if (detail.isSearchable()) {
						detail.setLayoutType(3);
						list.add(detail);
					}
				}
			} catch (Exception e) {
				LogUtil.logError(PARSER_TAG, e);
				results = null;
			}
		}
		return results;
	}

	/**
	 * Needs at least four tabs, giving key, pronunciation, sound id, sound time and definition.
	 * Everything after the fourth tab, tabs included, is the definition. For "cat\tkat\t12\t34\ta
	 * pet" the key is "cat" and the one recommend is "a pet"; with fewer tabs the result is null.
	 */
	public static SearchDetail parseTabItem(String result) {
		SearchDetail detail = null;

		if (!StringUtil.isEmpty(result)) {
			try {
				int index0 = result.indexOf('\t');
				if (index0 != -1) {
					int index1 = result.indexOf('\t', index0 + 1);
					if (index1 != -1) {
						int index2 = result.indexOf('\t', index1 + 1);
						if (index2 != -1) {
							int index3 = result.indexOf('\t', index2 + 1);
							if (index3 != -1) {
								String key = result.substring(0, index0);
								String pron = result.substring(index0 + 1, index1);
								String soundId = result.substring(index1 + 1, index2);
								String soundTime = result.substring(index2 + 1, index3);
								String def = result.substring(index3 + 1);

								// The item is kept when either the key or the definition is
								// non-empty; the audio title is set only when both sound fields
								// are present.
								if (!StringUtil.isEmpty(key) || !StringUtil.isEmpty(def)) {
									List list = new ArrayList();
									list.add(def);

									detail = new SearchDetail();
									detail.setKey(key);
									detail.setDictName(pron);
									if (!StringUtil.isEmpty(soundId) && !StringUtil.isEmpty(soundTime)) {
										detail.setTitle("http://audio.wordbook.example/" + soundId + ".mp3?t=" + soundTime);
									}
									detail.setRecommends(list);
									detail.setLayoutType(1);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logError(PARSER_TAG, e);
				detail = null;
			}
		}
		return detail;
	}

	/**
	 * Reads the object under "v" and builds a response when items were parsed or the count c is
	 * positive. Zero count with no items gives null, and the results may be null when only the
	 * count is set. Network recommendation is always off here.
	 */
	public static SearchResponse parseDictResponse(String result) {
		SearchResponse response = null;

		if (!StringUtil.isEmpty(result)) {
			try {
				JSONObject json = JsonUtil.parseObject(result);
				if (json != null) {
					JSONObject obj = JsonUtil.getObject(json, "v");

					if (obj != null) {
						int count = JsonUtil.getInt(obj, "c");
						String tip = JsonUtil.getString(obj, "tips");
						JSONArray array = JsonUtil.getArray(obj, "data");
						List results = parseRecommendItems(array);
						if (!StringUtil.isEmpty(results) || count > 0) {
							response = new SearchResponse();
							response.setCount(count);
							response.setTip(tip);
							response.setRecommendNet(false);
							response.setResults(results);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logError(PARSER_TAG, e);
				response = null;
			}
		}
		return response;
	}
}
