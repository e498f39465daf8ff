/*
 * Keeps configuration state: parseConfig reads a root JSON object into a map of WordLookup
 * entries, one per fixed dictionary key, which getModuleJson and getHtmlRefs then query.
 * Separately, data JSON text is stored through setJsonData, optionally enriched with the user's
 * vocabulary history, and buildPageJson wraps it with the resource directory into pageJson, so
 * setJsonData must come first for buildPageJson to produce anything. The static builders assemble
 * data from local history, preferences and the current date in the same {"data": {...}} shape that
 * addCihuiData edits. The ready, dirty, extra and source URL values are only stored and returned.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.UserDao;
import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.dictionary.KeyValuePair;
import cn.soldedor.android.pro.dictionary.WordLookup;
import cn.soldedor.android.pro.home.HomeCategories;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.vocabularycategory.VocabularyCategoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeConfig
{
	/*******************************************************************************************
	 * Private Operations
	 ******************************************************************************************/
	private WordLookup parseModule(JSONObject searchObject, String dictKey)
	{
		if (searchObject == null)
		{
			return null;
		}
		String result = JsonParserUtil.getString(searchObject, "sort");
		if (StringUtil.isEmpty(result))
		{
			return null;
		}
		List kvList = parseModules(JsonParserUtil.getChildArray(searchObject, "modules"));
		if (StringUtil.isListEmpty(kvList))
		{
			return null;
		}
		WordLookup search = new WordLookup();
		search.setQuery(dictKey);
		search.setResult(result);
		search.setPairs(kvList);
		return search;
	}

	/**
	 * Entries with an empty "module" name are dropped, while an empty or absent "template" is
	 * still kept as the value; an array whose every entry is unnamed gives null, not an empty
	 * list.
	 */
	private List parseModules(JSONArray moduleArray)
	{
		if (!JsonParserUtil.isNotEmpty(moduleArray))
		{
			return null;
		}
		List kvList = new ArrayList();
		for (int i = 0; i < moduleArray.length(); i++)
		{
			JSONObject temp = JsonParserUtil.getJsonObjectAt(moduleArray, i);
			String mkey = JsonParserUtil.getString(temp, "module");
			String mvalue = JsonParserUtil.getString(temp, "template");
			if (!StringUtil.isEmpty(mkey))
			{
				KeyValuePair kv = new KeyValuePair();
				kv.key = mkey;
				kv.value = mvalue;
				kvList.add(kv);
			}
		}
		if (StringUtil.isListEmpty(kvList))
		{
			return null;
		}
		return kvList;
	}

	/**
	 * * -- get the vocabulary information and add to json data-- *
	 */
	private void addCihuiData(JSONObject jsonDataObject)
	{
		// Adds a "cihui" section under the object's "data" child and rewrites jsonData from the
		// whole object; nothing changes when the object, its data child or the vocabulary history
		// is missing or empty.
		if (null == jsonDataObject)
		{
			return;
		}

		JSONObject dataObject = JsonParserUtil.getChildObject(jsonDataObject, "data");
		if (null == dataObject)
		{
			return;
		}

		// History items are cast to VocabularyCategoryItem below, so the list is expected to hold
		// only that type.
		List searchItems = UserDao.getVocabularyHistory();
		if (StringUtil.isListEmpty(searchItems))
		{
			return;
		}

		try
		{
			JSONArray listArray = new JSONArray();

			// With setting "d" every history item is listed as cihui1, cihui2 and so on; any other
			// setting puts a favorite entry first and then at most two history items tagged cihui2
			// and cihui3, so five history items under a non-default setting give three entries.
			String setting = PreferenceStore.getInstance().getFavoriteSetting();
			if ("d".equals(setting))
			{
				// default
				for (int i = 0; i < searchItems.size(); i++)
				{
					VocabularyCategoryItem item = (VocabularyCategoryItem) searchItems.get(i);
					JSONObject map = new JSONObject();
					map.put("tag", "cihui" + (i + 1));
					map.put("tag_name", item.getName());
					// The picture is the item's extra value as stored, with no cache or built-in
					// icon lookup, unlike buildCihuiJson.
					map.put("pic", item.getExtra());
					map.put("cihui_type", item.getType());
					map.put("cihui_id", item.getId());
					listArray.put(map);
				}
			}
			else
			{
				// add setting
				JSONObject favObject = new JSONObject();
				favObject.put("tag", "favorite");
				favObject.put("tag_name",
						DailyHelper.getTypeTitle(DictApplication.getInstance(), setting));
				favObject.put("pic", "file:///android_asset/home/heart.png");
				favObject.put("cihui_type", setting);
				favObject.put("cihui_id", setting);
				listArray.put(favObject);

				// max 2 items when in other favorite
				int max = 2;
				// The cap is the smaller of two and the history size, so a one-item history yields
				// the favorite entry plus cihui2 only.
				if (searchItems.size() < max)
				{
					max = searchItems.size();
				}

				for (int i = 0; i < max; i++)
				{
					VocabularyCategoryItem item = (VocabularyCategoryItem) searchItems.get(i);

					JSONObject map = new JSONObject();
					map.put("tag", "cihui" + (i + 2));
					map.put("tag_name", item.getName());
					map.put("pic", item.getExtra());
					map.put("cihui_type", item.getType());
					map.put("cihui_id", item.getId());
					listArray.put(map);
				}
			}

			if (listArray.length() > 0)
			{
				// The section carries the fixed Chinese title and replaces any existing "cihui"
				// key under data.
				JSONObject cihuiObject = new JSONObject();
				cihuiObject.put("tag", "cihui");
				cihuiObject.put("tag_name", "词汇每日学习");
				cihuiObject.put("sublist", listArray);
				dataObject.put("cihui", cihuiObject);
				// jsonData is replaced only here, after the section is in place; an exception
				// while building leaves the string set by setJsonData untouched.
				jsonData = jsonDataObject.toString();
			}
		}
		catch (Exception e)
		{
			LogUtil.logException("addCihuiData", e);
		}
	}
	

	/**
	 * Returns just the sublist array as a JSON string, with the same entries and tags as
	 * addCihuiData but resolved picture URLs; null when history is empty or building fails.
	 */
	public static String buildCihuiJson()
	{
		List searchItems = UserDao.getVocabularyHistory();
		if (StringUtil.isListEmpty(searchItems))
		{
			return null;
		}

		try
		{
			JSONArray listArray = new JSONArray();

			String setting = PreferenceStore.getInstance().getFavoriteSetting();
			if ("d".equals(setting))
			{
				// default
				for (int i = 0; i < searchItems.size(); i++)
				{
					VocabularyCategoryItem item = (VocabularyCategoryItem) searchItems.get(i);

					String picUrl;

					// cached image first, then the built-in category icons
					String path = ImageCacheManager.buildCachePath(item.getExtra(), true);
					// The cache path is derived from the item's extra value; when no cached file
					// exists and the id matches element 0 of none of the three built-in
					// categories, the bundled default icon is used, otherwise that category's
					// element 3.
					if (DataManager.fileExists(path))
					{
						picUrl = "file://" + path;
					}
					else if (HomeCategories.shopping[0].equals(item.getId()))
					{
						picUrl = HomeCategories.shopping[3];
					}
					else if (HomeCategories.travel[0].equals(item.getId()))
					{
						picUrl = HomeCategories.travel[3];
					}
					else if (HomeCategories.tvDrama[0].equals(item.getId()))
					{
						picUrl = HomeCategories.tvDrama[3];
					}
					else
					{
						picUrl = "file:///android_asset/home/icon_vc_default.png";
					}

					JSONObject map = new JSONObject();
					map.put("tag", "cihui" + (i + 1));
					map.put("tag_name", item.getName());
					map.put("pic", picUrl);
					map.put("cihui_type", item.getType());
					map.put("cihui_id", item.getId());
					listArray.put(map);
				}
			}
			else
			{
				// add setting
				JSONObject favObject = new JSONObject();
				favObject.put("tag", "favorite");
				favObject.put("tag_name",
						DailyHelper.getTypeTitle(DictApplication.getInstance(), setting));
				favObject.put("pic", "file:///android_asset/home/heart.png");
				favObject.put("cihui_type", setting);
				favObject.put("cihui_id", setting);
				listArray.put(favObject);

				// max 2 items when in other favorite
				int max = 2;
				if (searchItems.size() < max)
				{
					max = searchItems.size();
				}

				// Tags start at cihui2 because the favorite entry takes the first slot.
				for (int i = 0; i < max; i++)
				{
					VocabularyCategoryItem item = (VocabularyCategoryItem) searchItems.get(i);

					String picUrl;

					// cached image first, then the built-in category icons
					String path = ImageCacheManager.buildCachePath(item.getExtra(), true);
					if (DataManager.fileExists(path))
					{
						picUrl = "file://" + path;
					}
					else if (HomeCategories.shopping[0].equals(item.getId()))
					{
						picUrl = HomeCategories.shopping[3];
					}
					else if (HomeCategories.travel[0].equals(item.getId()))
					{
						picUrl = HomeCategories.travel[3];
					}
					else if (HomeCategories.tvDrama[0].equals(item.getId()))
					{
						picUrl = HomeCategories.tvDrama[3];
					}
					else
					{
						picUrl = "file:///android_asset/home/icon_vc_default.png";
					}

					JSONObject map = new JSONObject();
					map.put("tag", "cihui" + (i + 2));
					map.put("tag_name", item.getName());
					map.put("pic", picUrl);
					map.put("cihui_type", item.getType());
					map.put("cihui_id", item.getId());
					listArray.put(map);
				}
			}

			return listArray.toString();
		}
		catch (Exception e)
		{
			LogUtil.logException("addCihuiData", e);
		}

		return null;
	}

	/**
	 * Last string passed to parseConfig, kept even when it was empty.
	 */
	private String rawJson = null;
	private String status = null;
	private String version = null;
	private String description = null;
	/**
	 * Maps each dictionary key read by parseConfig to its WordLookup; null until parseConfig runs,
	 * so getModuleJson and getHtmlRefs return null before then.
	 */
	private HashMap dictionaries = null;
	/**
	 * Data JSON text set by setJsonData and possibly rewritten by addCihuiData; buildPageJson does
	 * nothing while it is empty.
	 */
	private String jsonData = null;
	/**
	 * Output of buildPageJson; stays null until that succeeds.
	 */
	private String pageJson = null;
	/**
	 * Changed only through setReady; nothing else in this class reads or sets it.
	 */
	private boolean ready = false;
	private String sourceUrl = null;

	private String extra = null;

	private boolean dirty = false;

	/**
	 * Reads only the top-level "version" string, returning null for an empty input.
	 */
	public static String getVersion(String json)
	{
		if (StringUtil.isEmpty(json))
		{
			return null;
		}
		JSONObject jsonObject = JsonParserUtil.parseJsonObject(json);
		String version = JsonParserUtil.getString(jsonObject, "version");
		return version;
	}

	/**
	 * Wraps the sections as {"data": {...}}, adding cihui, reci, ddci and dailydata only when
	 * their builders return non-null; any exception while assembling gives null.
	 */
	public static String buildDataJson()
	{
		JSONObject jsonData = new JSONObject();
		try
		{
			JSONObject cihui = createDefaultCihuiData();
			if (null != cihui)
			{
				jsonData.put("cihui", cihui);
			}

			JSONObject reci = buildReciJson();
			if (null != reci)
			{
				jsonData.put("reci", reci);
			}

			JSONObject ddci = buildDdciJson();
			if (null != ddci)
			{
				jsonData.put("ddci", ddci);
			}

			JSONObject daily = buildDailyJson();
			if (null != daily)
			{
				jsonData.put("dailydata", daily);
			}

			JSONObject obj = new JSONObject();
			obj.put("data", jsonData);

			return obj.toString();
		}
		catch (Exception e)
		{

		}
		return null;
	}

	/**
	 * Same entry layout and tags as addCihuiData, but the picture is element 3 of the matching
	 * built-in category or an empty string, and the entries are returned in a section object
	 * instead of being inserted into existing data.
	 */
	private static JSONObject createDefaultCihuiData()
	{
		List searchItems = UserDao.getVocabularyHistory();
		if (StringUtil.isListEmpty(searchItems))
		{
			return null;
		}

		try
		{
			JSONArray listArray = new JSONArray();

			String setting = PreferenceStore.getInstance().getFavoriteSetting();
			if ("d".equals(setting))
			{
				// default
				for (int i = 0; i < searchItems.size(); i++)
				{
					VocabularyCategoryItem item = (VocabularyCategoryItem) searchItems.get(i);

					String picUrl = "";

					JSONObject map = new JSONObject();
					map.put("tag", "cihui" + (i + 1));
					map.put("tag_name", item.getName());
					map.put("cihui_type", item.getType());
					map.put("cihui_id", item.getId());

					// built-in category icons
					if (HomeCategories.shopping[0].equals(item.getId()))
					{
						picUrl = HomeCategories.shopping[3];
					}
					else if (HomeCategories.travel[0].equals(item.getId()))
					{
						picUrl = HomeCategories.travel[3];
					}
					else if (HomeCategories.tvDrama[0].equals(item.getId()))
					{
						picUrl = HomeCategories.tvDrama[3];
					}
					else
					{
						picUrl = "";
					}

					map.put("pic", picUrl);

					listArray.put(map);

				}
			}
			else
			{
				// add setting
				JSONObject favObject = new JSONObject();
				favObject.put("tag", "favorite");
				favObject.put("tag_name",
						DailyHelper.getTypeTitle(DictApplication.getInstance(), setting));
				favObject.put("pic", "file:///android_asset/home/heart.png");
				favObject.put("cihui_type", setting);
				favObject.put("cihui_id", setting);
				listArray.put(favObject);

				// max 2 items when in other favorite
				int max = 2;
				if (searchItems.size() < max)
				{
					max = searchItems.size();
				}

				for (int i = 0; i < max; i++)
				{
					VocabularyCategoryItem item = (VocabularyCategoryItem) searchItems.get(i);

					String picUrl = "";

					JSONObject map = new JSONObject();
					map.put("tag", "cihui" + (i + 2));
					map.put("tag_name", item.getName());
					map.put("cihui_type", item.getType());
					map.put("cihui_id", item.getId());

					// built-in category icons
					if (HomeCategories.shopping[0].equals(item.getId()))
					{
						picUrl = HomeCategories.shopping[3];
					}
					else if (HomeCategories.travel[0].equals(item.getId()))
					{
						picUrl = HomeCategories.travel[3];
					}
					else if (HomeCategories.tvDrama[0].equals(item.getId()))
					{
						picUrl = HomeCategories.tvDrama[3];
					}
					else
					{
						picUrl = "";
					}
					map.put("pic", picUrl);

					listArray.put(map);
				}
			}

			if (listArray.length() > 0)
			{
				JSONObject cihuiObject = new JSONObject();
				cihuiObject.put("tag", "cihui");
				cihuiObject.put("tag_name", "词汇每日学习");
				cihuiObject.put("sublist", listArray);
				return cihuiObject;
			}

		}
		catch (Exception e)
		{
			LogUtil.logException("createDefaultCihuiData", e);
		}

		return null;
	}

	/**
	 * Produces a one-entry section holding today's date as an eight-digit yyyyMMdd string with
	 * empty picture and text fields; buildDdciJson has the same shape with a "word" field in place
	 * of "ch".
	 */
	private static JSONObject buildReciJson()
	{
		try
		{
			String today = TimeUtil.formatCurrentDate("yyyyMMdd");
			JSONObject keyValue = new JSONObject();
			keyValue.put("date", today);
			keyValue.put("pic", "");
			keyValue.put("ch", "");

			JSONArray listArray = new JSONArray();
			listArray.put(keyValue);

			JSONObject obj = new JSONObject();
			obj.put("tag_name", "每日热词");
			obj.put("tag", "reci");
			obj.put("sublist", listArray);
			return obj;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static JSONObject buildDdciJson()
	{
		try
		{
			String today = TimeUtil.formatCurrentDate("yyyyMMdd");
			JSONObject keyValue = new JSONObject();
			keyValue.put("date", today);
			keyValue.put("pic", "");
			keyValue.put("word", "");

			JSONArray listArray = new JSONArray();
			listArray.put(keyValue);

			JSONObject obj = new JSONObject();
			obj.put("tag_name", "每日情景学词");
			obj.put("tag", "ddci");
			obj.put("sublist", listArray);
			return obj;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * * -- build the daily information json -- *
	 */

	private static JSONObject buildDailyJson()
	{
		try
		{
			// The item list comes from DailyHelper for the current favorite setting, and both the
			// section title and each item title are looked up with that same setting.
			String setting = PreferenceStore.getInstance().getFavoriteSetting();
			List items = DailyHelper.getItemNames(setting);
			DictApplication context = DictApplication.getInstance();

			JSONArray listArray = new JSONArray();
			for (Iterator iterator = items.iterator(); iterator.hasNext();)
			{
				String item = (String) iterator.next();
				// Items named ddci are dropped here; buildDataJson adds a separate ddci section
				// from buildDdciJson.
				if (item.equals("ddci")) // may has ddci
				{
					continue; // ignore this item
				}
				JSONObject map = new JSONObject();
				map.put("tag", item);
				map.put("tag_name", DailyHelper.getItemTitle(context, setting, item));
				map.put("pic", "");
				listArray.put(map);
			}

			JSONObject dailyObject = new JSONObject();
			dailyObject.put("tag_name", DailyHelper.getDailyTitle(context, setting));
			dailyObject.put("tag", "dailydata");
			dailyObject.put("sublist", listArray);
			return dailyObject;
		}
		catch (Exception e)
		{

		}

		// Reached only when building threw, for example when the item list from DailyHelper is
		// null.
		return null;
	}

	public void setSourceUrl(String sourceUrl)
	{
		this.sourceUrl = sourceUrl;
	}

	/**
	 * set the json data, optionally adding the vocabulary data to it
	 * 
	 * @param jsonDataString
	 * @param insertCihui
	 */
	public void setJsonData(String jsonDataString, boolean insertCihui)
	{
		// jsonData is stored first, so if parsing or addCihuiData fails the plain string remains.
		this.jsonData = jsonDataString;
		if (insertCihui)
		{
			// addCihuiData works on this parsed copy and writes it back into jsonData only when it
			// actually added a cihui section.
			JSONObject jsonDataObject = JsonParserUtil.parseJsonObject(jsonData);
			addCihuiData(jsonDataObject);
		}
	}

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

	public boolean isReady()
	{
		return ready;
	}

	public String getExtra()
	{
		return extra;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public void setDirty(boolean value)
	{
		this.dirty = value;
	}

	public String getPageJson()
	{
		return pageJson;
	}

	/*******************************************************************************************
	 * Public Operations
	 ******************************************************************************************/
	public boolean parseConfig(String configJson)
	{
		// The method returns false at the first of the eleven required dictionary keys whose
		// object fails parseModule; keys read before that stay in the new map.
		this.rawJson = configJson;
		if (StringUtil.isEmpty(rawJson))
		{
			return false;
		}

		JSONObject root = JsonParserUtil.parseJsonObject(rawJson);

		// status and version are taken before any dictionary check, so they are updated even when
		// the parse later returns false.
		status = JsonParserUtil.getString(root, "status");
		version = JsonParserUtil.getString(root, "version");
		// A new map on each call discards entries from an earlier parse.
		dictionaries = new HashMap();

		// d
		JSONObject dictObject = JsonParserUtil.getChildObject(root, "d");
		WordLookup dictSearch = parseModule(dictObject, "d");
		if (dictSearch == null)
		{
			return false;
		}
		dictionaries.put("d", dictSearch);

		// xiaoxue
		dictObject = JsonParserUtil.getChildObject(root, "xiaoxue");
		dictSearch = parseModule(dictObject, "xiaoxue");
		if (dictSearch == null)
		{
			return false;
		}
		dictionaries.put("xiaoxue", dictSearch);

		// chuzh
		dictObject = JsonParserUtil.getChildObject(root, "chuzh");
		dictSearch = parseModule(dictObject, "chuzh");
		if (dictSearch == null)
		{
			return false;
		}
		dictionaries.put("chuzh", dictSearch);

		// gaokao
		dictObject = JsonParserUtil.getChildObject(root, "gaokao");
		dictSearch = parseModule(dictObject, "gaokao");
		if (dictSearch == null)
		{
			return false;
		}
		dictionaries.put("gaokao", dictSearch);

		// cet4
		dictObject = JsonParserUtil.getChildObject(root, "cet4");
		dictSearch = parseModule(dictObject, "cet4");
		if (dictSearch == null)
		{
			return false;
		}
		dictionaries.put("cet4", dictSearch);

		// cet6
		dictObject = JsonParserUtil.getChildObject(root, "cet6");
		dictSearch = parseModule(dictObject, "cet6");
		if (dictSearch == null)
		{
			return false;
		}
		dictionaries.put("cet6", dictSearch);

		// kaoyan
		dictObject = JsonParserUtil.getChildObject(root, "kaoyan");
		dictSearch = parseModule(dictObject, "kaoyan");
		if (dictSearch == null)
		{
			return false;
		}
		dictionaries.put("kaoyan", dictSearch);

		// toefl
		dictObject = JsonParserUtil.getChildObject(root, "toefl");
		dictSearch = parseModule(dictObject, "toefl");
		if (dictSearch == null)
		{
			return false;
		}
		dictionaries.put("toefl", dictSearch);

		// ielts
		dictObject = JsonParserUtil.getChildObject(root, "ielts");
		dictSearch = parseModule(dictObject, "ielts");
		if (dictSearch == null)
		{
			return false;
		}
		dictionaries.put("ielts", dictSearch);

		// zhich
		dictObject = JsonParserUtil.getChildObject(root, "zhich");
		dictSearch = parseModule(dictObject, "zhich");
		if (dictSearch == null)
		{
			return false;
		}
		dictionaries.put("zhich", dictSearch);

		// shwu
		dictObject = JsonParserUtil.getChildObject(root, "shwu");
		dictSearch = parseModule(dictObject, "shwu");
		if (dictSearch == null)
		{
			return false;
		}
		dictionaries.put("shwu", dictSearch);

		return true;
	}

	/**
	 * Serializes one dictionary's module names as [{"tag": name, "md5": ""}, ...] in stored order;
	 * null when parseConfig has not run, the key is unknown, or it has no modules.
	 */
	public String getModuleJson(String keyString)
	{
		if (dictionaries == null)
		{
			return null;
		}
		WordLookup search = (WordLookup) dictionaries.get(keyString);
		if (search == null)
		{
			return null;
		}

		List kvList = search.getPairs();
		if (StringUtil.isListEmpty(kvList))
		{
			return null;
		}

		try
		{
			JSONArray moduleArray = new JSONArray();
			for (int i = 0; i < kvList.size(); i++)
			{
				KeyValuePair kv = (KeyValuePair) kvList.get(i);
				JSONObject map = new JSONObject();
				map.put("tag", kv.key);
				map.put("md5", "");
				moduleArray.put(map);
			}

			if (JsonParserUtil.isNotEmpty(moduleArray))
			{
				return moduleArray.toString();
			}
		}
		catch (Exception e)
		{
			LogUtil.logException("moudleJsonStr", e);
		}
		return null;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public String getHtmlRefs(String dictKey)
	{
		if (StringUtil.isEmpty(dictKey))
		{
			return null;
		}
		if (dictionaries == null)
		{
			return null;
		}
		WordLookup search = (WordLookup) dictionaries.get(dictKey);
		if (search == null)
		{
			return null;
		}

		// The sort string is a comma list of module names; reci and ddci are skipped, and each
		// other name with a non-empty value from findValue becomes "{(html/value)}". For sort
		// "a,reci,b" where findValue gives "a.htm" for a and nothing for b, the result is
		// "{(html/a.htm)}".
		String[] arr = search.getResult().split(",");

		StringBuffer sb = new StringBuffer();
		for (String temp : arr)
		{
			if ("reci".equals(temp))
			{
				continue;
			}
			if ("ddci".equals(temp))
			{
				continue;
			}
			String value = search.findValue(temp);
			if (!StringUtil.isEmpty(value))
			{
				value = "html/" + value;
				sb.append("{(").append(value).append(")}");
			}
		}

		// An empty string, not null, comes back when no name produced a reference.
		return sb.toString();
	}

	public void buildPageJson()
	{
		// Builds {"_json": data, "_other": {"resource": dir}, "_reLoad": {}} into pageJson; with
		// empty jsonData or an exception pageJson keeps its previous value.
		if (StringUtil.isEmpty(jsonData))
		{
			return;
		}
		try
		{
			String resourcePath = "file://" + DataManager.getDictHomeDir();
			if (resourcePath.endsWith("/"))
			{
				resourcePath = resourcePath.substring(0, resourcePath.length() - 1);
			}

			JSONObject _other = new JSONObject();
			_other.putOpt("resource", resourcePath);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("_json", JsonParserUtil.parseJsonObject(jsonData));
			jsonObject.put("_other", _other);
			jsonObject.put("_reLoad", new JSONObject());

			pageJson = jsonObject.toString();
		}
		catch (Exception e)
		{

		}
	}
}
