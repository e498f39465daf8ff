/*
 * Null-tolerant JSON helpers built on org.json that parse strings, read typed values by key and
 * convert arrays. Missing keys, JSON nulls and wrong types give null, an empty string, false or -1
 * instead of an exception. sortedNames orders an object's key names by their integer value, and
 * the other methods are independent lookups.
 */
package com.allenia.dict.sdk.tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具
 */
public class JsonUtil {
	// 日志信息 log information
	private final static String TAG = "JsonParserUtil";

	/**
	 * 获取JSON排序名字
	 */
	public static JSONArray sortedNames(JSONObject object) {
		if (null == object) {
			return null;
		}
		JSONArray names = null;
		JSONArray indexes = null;
		// names() is null for an object with no keys, and both that case and an empty array return
		// null.
		JSONArray order = object.names();
		if (null == order) {
			return null;
		}
		if (order.length() <= 0) {
			return null;
		}
		int length, first;
		int second, temp;
		try {
			indexes = new JSONArray();
			length = order.length();
			// Copies the names so that order stays unsorted as a fallback.
			for (first = 0; first < length; first += 1) {
				indexes.put(order.get(first));
			}
			// Bubble sort ascending by integer value, where getInt parses numeric key strings.
			// Keys "10", "2", "1" come out as 1, 2, 10, and swapped slots are written back as
			// ints. Any non-numeric key makes getInt throw, which leaves names null.
			for (first = 0; first < length; first += 1) {
				for (second = length - 1; second > first; second -= 1) {
					temp = indexes.getInt(second);
					if (temp < indexes.getInt(second - 1)) {
						indexes.put(second, indexes.getInt(second - 1));
						indexes.put(second - 1, temp);
					}
				}
			}
			names = indexes;
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
		// Falls back to the unsorted names when sorting failed.
		if (null == names) {
			names = order;
		} else if (names.length() <= 0) {
			names = order;
		}
		return names;
	}

	/**
	 * 解析JSON字符串
	 */
	public static JSONObject parseObject(String string) {
		if (StringUtil.isEmpty(string)) {
			return null;
		}
		try {
			// Invalid JSON is logged and returns null.
			return new JSONObject(string);
		} catch (JSONException e) {
			LogUtil.logError(TAG, e);
			return null;
		}
	}

	/**
	 * 获取JSON对象
	 */
	public static JSONObject getObject(JSONObject object, String key) {
		// A missing key or a JSON null returns null, and a value that is not an object makes
		// getJSONObject throw, which also returns null.
		JSONObject item = null;

		try {
			if (false == object.has(key)) {
				return null;
			}
			if (object.isNull(key)) {
				return null;
			}
			item = object.getJSONObject(key);
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
			return null;
		}
		return item;
	}

	/**
	 * 判断JSON数组是否不为空
	 */
	public static boolean isNotEmpty(JSONArray array) {
		if (null == array) {
			return false;
		}
		if (array.length() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * 判断JSON数组指定位置是否为数组
	 */
	public static boolean isArrayAt(JSONArray array, int index) {
		try {
			// Returns true only when the element at index is an array; other types or an
			// out-of-range index throw and give false.
			array.getJSONArray(index);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * JSON数组转字符串列表
	 */
	public static List toStringList(JSONArray array) {
		// Empty strings are skipped and the list is created only for the first kept item. An array
		// holding only empty strings therefore returns null rather than an empty list, and any
		// exception discards the partial list.
		if (JsonUtil.isNotEmpty(array) == false) {
			return null;
		}
		List list = null;
		String item;
		try {
			for (int index = 0; index < array.length(); index += 1) {
				item = array.getString(index);
				if (StringUtil.isEmpty(item)) {
					continue;
				}
				if (list == null) {
					list = new ArrayList();
				}
				list.add(item);
			}
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
			list = null;
		}
		return list;
	}

	/**
	 * 获取JSON数组
	 */
	public static JSONArray getArray(JSONObject object, String key) {
		// Same lookup rules as getObject, but failures are not logged.
		JSONArray item = null;
		try {
			if (false == object.has(key)) {
				return null;
			}
			if (object.isNull(key)) {
				return null;
			}
			item = object.getJSONArray(key);
		} catch (Exception e) {
			return null;
		}
		return item;
	}

	/**
	 * 判断字符串是否为JSON数组
	 */
	public static boolean isJsonArray(String string) {
		if (StringUtil.isEmpty(string)) {
			return false;
		}
		try {
			// A constructed object is never null, so any string the constructor accepts returns
			// true.
			JSONArray test = new JSONArray(string);
			if (test != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
			return false;
		}
	}

	/**
	 * 获取JSON字符串
	 */
	public static String getString(JSONObject object, String key) {
		// Missing, null-valued and failing lookups all return "", which callers cannot tell apart
		// from a stored empty string.
		String string = "";
		try {
			if (object.has(key) == false) {
				return "";
			}
			if (object.isNull(key)) {
				return "";
			}
			string = object.getString(key);
			if (string == null) {
				string = "";
			}
		} catch (Exception e) {
			return "";
		}
		return string;
	}

	/**
	 * 获取JSON整数值
	 */
	public static int getInt(JSONObject object, String key) {
		// -1 marks a missing, null or unreadable value, which callers cannot tell apart from a
		// stored -1. getLong and getDouble follow the same rule.
		int number = -1;
		try {
			if (false == object.has(key)) {
				return -1;
			}
			if (object.isNull(key)) {
				return -1;
			}
			number = object.getInt(key);
		} catch (Exception e) {
			return -1;
		}
		return number;
	}

	/**
	 * 获取JSON长整值
	 */
	public static long getLong(JSONObject object, String key) {
		long number = -1;

		try {
			if (false == object.has(key)) {
				return -1;
			}
			if (object.isNull(key)) {
				return -1;
			}
			number = object.getLong(key);
		} catch (Exception e) {
			return -1;
		}
		return number;
	}

	/**
	 * 获取JSON双精度值
	 */
	public static double getDouble(JSONObject object, String key) {
		double number = -1;

		try {
			if (false == object.has(key)) {
				return -1;
			}
			if (object.isNull(key)) {
				return -1;
			}
			number = object.getDouble(key);
		} catch (Exception e) {
			return -1;
		}
		return number;
	}
}
