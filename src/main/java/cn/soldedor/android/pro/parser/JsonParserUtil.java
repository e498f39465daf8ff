/*
 * Null-tolerant helpers over org.json that parse text into JSONObject or JSONArray and read child
 * values. Instead of throwing, the getters return a default for a missing key, a JSON null, a
 * wrong type or a null container: null for objects, arrays and lists, "" for strings and -1 for
 * numbers. A stored -1 therefore looks the same as an absent one.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能:json解析常用方法 
 */
public class JsonParserUtil {
	/**
	 * 现获取JSONObject指定的名称列表，然后按序排序，最后将最排序的值置于JSONArray中返回;注意，此为暴力求解
	 */
	public static JSONArray sortedNames(JSONObject jo) {
		// ja keeps the original names and sja is a copy that is sorted in place, so the fallback
		// below can still return ja.
		JSONArray ja = null, sja = null;
		// names() is null for an object with no keys; that case, like a null jo, returns null.
		if (jo != null && (ja = jo.names()) != null && ja.length() > 0) {
			try {
				int size = ja.length();
				sja = new JSONArray();
				for (int i = 0; i < size; i++) {
					sja.put(ja.get(i));
				}
				int iTmp = 0, jTmp = 0;
				// Bubble sort where each inner pass walks from the end toward i, moving the
				// smallest remaining value to slot i; names "3","1","2" become 1,3,2 after i=0 and
				// 1,2,3 after i=1.
				for (int i = 0; i < size; i++) {
					for (int j = size - 1; j > i; j--) {
						// getInt accepts numeric name strings, but a non-numeric name throws and
						// the catch falls back to the unsorted names. Swapped slots are written
						// back as ints, while untouched slots keep their original string.
						iTmp = sja.getInt(j);
						jTmp = sja.getInt(j - 1);
						if (iTmp < jTmp) {
							sja.put(j, jTmp);
							sja.put(j - 1, iTmp);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logException("JsonParserUtil", e);
				sja = null;
			}
			if (sja == null || sja.length() <= 0) {
				sja = ja;
			}
		}
		return sja;
	}

	/**
	 * 解析json为jsonobject对象
	 */
	public static JSONObject parseJsonObject(String s) {
		JSONObject jo = null;
		// Input rejected by StringUtil.isEmpty gives null without parsing, and malformed JSON is
		// logged and also gives null.
		if (!StringUtil.isEmpty(s)) {
			try {
				jo = new JSONObject(s);
			} catch (JSONException e) {
				LogUtil.logException("JsonParserUtil", e);
				jo = null;
			}
		}
		return jo;
	}

	/**
	 * 指定位置获取JSONObject
	 */
	public static JSONObject getJsonObjectAt(JSONArray ja, int location) {
		JSONObject jo = null;
		try {
			// A null array, an index outside 0..length-1 or a non-object element all throw, so the
			// result is null.
			jo = ja.getJSONObject(location);
		} catch (Exception e) {
			LogUtil.logException("JsonParserUtil", e);
			jo = null;
		}
		return jo;
	}

	public static JSONObject getChildObject(JSONObject jo, String key) {
		JSONObject joTmp = null;
		try {
			// has plus isNull skips absent keys and JSON null, and a non-object value makes
			// getJSONObject throw, giving null.
			if (jo.has(key) && !jo.isNull(key)) {
				joTmp = jo.getJSONObject(key);
			}
		} catch (Exception e) {
			LogUtil.logException("JsonParserUtil", e);
			joTmp = null;
		}
		return joTmp;
	}

	public static boolean isNotEmpty(JSONArray ja) {
		return (ja != null && ja.length() > 0);
	}

	/**
	 * Empty strings are skipped, and getString turns non-string elements into text, so 5 becomes
	 * "5". The result is null, never an empty list, when nothing remains, and any failure discards
	 * the partial list.
	 */
	public static List getStringList(JSONArray ja) {
		List list = null;
		if (JsonParserUtil.isNotEmpty(ja)) {
			try {
				String v = null;
				for (int i = 0; i < ja.length(); i++) {
					v = ja.getString(i);
					if (StringUtil.isEmpty(v))
						continue;
					if (list == null) {
						list = new ArrayList();
					}
					list.add(v);
				}
			} catch (Exception e) {
				LogUtil.logException("JsonParserUtil", e);
				list = null;
			}
		}
		return list;
	}

	public static JSONArray parseJsonArray(String s) {
		JSONArray ja = null;
		if (!StringUtil.isEmpty(s)) {
			try {
				ja = new JSONArray(s);
			} catch (JSONException e) {
				LogUtil.logException("JsonParserUtil", e);
				ja = null;
			}
		}
		return ja;
	}

	/**
	 * Same checks as getChildObject, but failures return null without logging.
	 */
	public static JSONArray getChildArray(JSONObject jo, String key) {
		JSONArray jaTmp = null;
		try {
			if (jo.has(key) && !jo.isNull(key)) {
				jaTmp = jo.getJSONArray(key);
			}
		} catch (Exception e) {
			jaTmp = null;
		}
		return jaTmp;
	}

	/**
	 * 判断JSONArray某位置是否为JSONArray
	 */
	public static boolean isArrayAt(JSONArray ja, int location) {
		boolean is = false;
		try {
			// Only the type check matters and the value is discarded; a null ja throws
			// NullPointerException, which is not caught.
			ja.getJSONArray(location);
			is = true;
		} catch (JSONException e) {
			is = false;
		}
		return is;
	}

	public static String getString(JSONObject jo, String key) {
		// A missing key, JSON null, null jo or any failure gives "", and a numeric value comes
		// back as its text, so 12 gives "12".
		String s = "";
		try {
			if (jo.has(key) && !jo.isNull(key)) {
				s = jo.getString(key);
				if (s == null) {
					s = "";
				}
			}
		} catch (Exception e) {
			s = "";
		}
		return s;
	}

	public static ArrayList getStringArrayList(JSONArray ja) {
		ArrayList list = null;
		if (JsonParserUtil.isNotEmpty(ja)) {
			try {
				String v = null;
				for (int i = 0; i < ja.length(); i++) {
					v = ja.getString(i);
					if (StringUtil.isEmpty(v))
						continue;
					if (list == null) {
						list = new ArrayList();
					}
					list.add(v);
				}
			} catch (Exception e) {
				LogUtil.logException("JsonParserUtil", e);
				list = null;
			}
		}
		return list;
	}

	public static int getInt(JSONObject jo, String key) {
		// -1 means missing, JSON null or unreadable, and numeric strings such as "7" are accepted.
		int i = -1;
		try {
			if (jo.has(key) && !jo.isNull(key)) {
				i = jo.getInt(key);
			}
		} catch (Exception e) {
			i = -1;
		}
		return i;
	}

	public static long getLong(JSONObject jo, String key) {
		long l = -1;
		try {
			if (jo.has(key) && !jo.isNull(key)) {
				l = jo.getLong(key);
			}
		} catch (Exception e) {
			l = -1;
		}
		return l;
	}
}
