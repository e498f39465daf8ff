/*
 * Turns JSON responses from a dictionary service into dictionary-center models, and some parsers
 * also record versions, request times and the raw response for later reuse. Most public parsers
 * share one shape: empty text gives null, a "state" of "0" or "2" stops early (with "2" at most
 * refreshing a stored request time), the payload is read through shared private helpers, and any
 * exception is logged and turned into null. parseCidianItems and parseCidian fill WordDetail the
 * same way, parseStringList backs every string array, and parseTags and parseGroupCollection rely
 * on helpers that put entries for installed packages first. Apart from the state "2" timestamp
 * refresh, versions and files are saved only after a usable result has been built.
 */
package cn.soldedor.android.pro.parser;

import android.content.pm.PackageInfo;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dictionary_center.DictionaryCatalog;
import cn.soldedor.android.pro.dictionary_center.DictionaryCenterData;
import cn.soldedor.android.pro.dictionary_center.DictionaryGroup;
import cn.soldedor.android.pro.dictionary_center.DictionaryPackage;
import cn.soldedor.android.pro.dictionary_center.DictionaryPlugin;
import cn.soldedor.android.pro.dictionary_center.DictionaryWord;
import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.settings.DictSettingStore;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.PackageUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static methods and no fields, so calls share no state here beyond the preference
 * stores and files they write.
 */
public class GenuineDictionaryParser {

	/**
	 * 按 key(h/l/z/e)解析词典列表,isSaveAuthority 为 true 时保存版本号、请求时间及文件
	 */
	public static DictionaryCatalog parseDictionary(String jsonText, String key, boolean isSaveAuthority) {
		// Null is the result of every early exit and of any failure, so callers must treat null as
		// "nothing usable".
		DictionaryCatalog mDictionaryCatalog = null;
		if (StringUtil.isEmpty(jsonText)) {
			return mDictionaryCatalog;
		}
		try {
			// The cast requires the top-level value to be a JSON object; an array or bare value
			// makes it throw, and the catch below turns that into null.
			JSONObject jsonObject = (JSONObject) new JSONTokener(jsonText).nextValue();
			String state = JsonParserUtil.getString(jsonObject, "state");
			// State "0" returns null with no side effects; "2" also returns null but, when saving
			// is allowed, still moves the stored last-request time forward for the given key.
			if("0".equals(state)) {
				return mDictionaryCatalog;
			}else if ("2".equals(state)) {
				if (isSaveAuthority) {
					// Key "e" is recorded in the S-named preference slot; a key other than h, l, z
					// or e records nothing.
					if("h".equals(key)){
						// state 为 2 时也保存最后请求时间戳
						PreferenceStore.getInstance().setGenuineDictionaryHLastTime(TimeUtil.getCurrentTimeMillis());
					}else if("l".equals(key)){
						PreferenceStore.getInstance().setGenuineDictionaryLLastTime(TimeUtil.getCurrentTimeMillis());
					}else if("z".equals(key)){
						PreferenceStore.getInstance().setGenuineDictionaryZLastTime(TimeUtil.getCurrentTimeMillis());
					}else if("e".equals(key)){
						PreferenceStore.getInstance().setGenuineDictionarySLastTime(TimeUtil.getCurrentTimeMillis());
					}
				}
				return mDictionaryCatalog;
				
			}
			// The version is read from the top level, while the lists come from the sub-object
			// named by key: key "l" reads l.banquan and l.cidians.
			String ver = JsonParserUtil.getString(jsonObject, "v");	//版本号
			JSONObject json = JsonParserUtil.getChildObject(jsonObject, key);
			List<String> banquanList = null;
			JSONArray banquans = JsonParserUtil.getChildArray(json, "banquan");
			// banquanList is null when the array is absent or holds only empty strings; the
			// catalog is still built with null entries.
			banquanList = parseStringList(banquans);
			JSONArray collection = JsonParserUtil.getChildArray(json, "cidians");
			List<WordDetail> items = parseCidianItems(collection);
			// A catalog exists only if at least one WordDetail passed isComplete; otherwise null
			// is returned and nothing is saved.
			if(StringUtil.isListEmpty(items)){
				return mDictionaryCatalog;
			}
			mDictionaryCatalog = new DictionaryCatalog();
			mDictionaryCatalog.setSamples(items);
			mDictionaryCatalog.setEntries(banquanList);
			
			if (isSaveAuthority) {
				// 保存文件
				PreferenceStore configStore = PreferenceStore.getInstance();
				String parentPath = DataManager.getXmlPath();
				if("h".equals(key)){
					String tempVer = configStore.getGenuineDictionaryH();
					// The has-update flag is only raised here, never cleared: a non-null version
					// differing from the stored one sets it, and a matching version leaves the
					// flag as it was, while the new value is stored whatever it is.
					if (ver != null && !ver.equals(tempVer)) {
						configStore.setGenuineDictionaryHHasUpdate(true);
					}
					configStore.setGenuineDictionaryH(ver);
					configStore.setGenuineDictionaryHLastTime(TimeUtil.getCurrentTimeMillis());
					// The file is written only when getXmlPath returns a path, and the name is
					// appended to it with no separator added.
					if(parentPath != null){
						// The whole response text is saved, including sections for other keys, not
						// only the part read for key.
						String fileName = parentPath + "genuine_dictionary_h_v2.0.json";
						DataManager.writeText(fileName, jsonText);
					}
				}
				else if("l".equals(key)){
					String tempVer = configStore.getGenuineDictionaryL();
					if (ver != null && !ver.equals(tempVer)) {
						configStore.setGenuineDictionaryLHasUpdate(true);
					}
					configStore.setGenuineDictionaryL(ver);
					configStore.setGenuineDictionaryLLastTime(TimeUtil.getCurrentTimeMillis());
					if(parentPath != null){
						String fileName = parentPath + "genuine_dictionary_l_v2.0.json";
						DataManager.writeText(fileName, jsonText);
					}
				}
				else if("z".equals(key)){
					String tempVer = configStore.getGenuineDictionaryZ();
					if (ver != null && !ver.equals(tempVer)) {
						configStore.setGenuineDictionaryZHasUpdate(true);
					}
					configStore.setGenuineDictionaryZ(ver);
					configStore.setGenuineDictionaryZLastTime(TimeUtil.getCurrentTimeMillis());
					if(parentPath != null){
						String fileName = parentPath + "genuine_dictionary_z_v2.0.json";
						DataManager.writeText(fileName, jsonText);
					}
				}
				else if("e".equals(key)){
					// Key "e" stores its version and flag under the S-named preferences and writes
					// the "_s_" file name.
					String tempVer = configStore.getGenuineDictionaryS();
					if (ver != null && !ver.equals(tempVer)) {
						configStore.setGenuineDictionarySHasUpdate(true);
					}
					configStore.setGenuineDictionaryS(ver);
					configStore.setGenuineDictionarySLastTime(TimeUtil.getCurrentTimeMillis());
					if(parentPath != null){
						String fileName = parentPath + "genuine_dictionary_s_v2.0.json";
						DataManager.writeText(fileName, jsonText);
					}
				}
			}
		} catch (Exception e) {
			// Preferences written before the exception stay written even though null is returned.
			LogUtil.logException("GenuineDictionaryParser", e);
			mDictionaryCatalog = null;
		}

		return mDictionaryCatalog;
	}
	
	/**
	 * Each element of the top-level "cidians" array is a titled group whose "cds" array becomes
	 * one DictionaryCatalog; groups with no title or no complete items are skipped. The result
	 * pairs the top-level "banquan" strings with those catalogs.
	 */
	public static DictionaryCenterData parseSdkDictionary(String jsonText, boolean isSaveFiles) {
		DictionaryCenterData mDictionaryCenterData = null;
		if (StringUtil.isEmpty(jsonText)) {
			return mDictionaryCenterData;
		}
		
		try {
			JSONObject jsonObject = JsonParserUtil.parseJsonObject(jsonText);
			String state = JsonParserUtil.getString(jsonObject, "state");
			if("0".equals(state)) {
				return mDictionaryCenterData;
			}else if ("2".equals(state)) {
				// No key is involved here, so state "2" refreshes only the single SDK request
				// time.
				if (isSaveFiles) {
					// state 为 2 时也保存最后请求时间戳
					PreferenceStore.getInstance().setSdkDictionaryLastTime(TimeUtil.getCurrentTimeMillis());
				}
				return mDictionaryCenterData;
			}
			
			JSONArray array = JsonParserUtil.getChildArray(jsonObject, "cidians");
			if (JsonParserUtil.isNotEmpty(array)) {
				String title = null;
				List<WordDetail> items = null;
				DictionaryCatalog mDictionaryCatalog = null;
				List<DictionaryCatalog> mCatalogs = null;
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					title = JsonParserUtil.getString(json, "title");
					// cidian数组
					JSONArray cidians = JsonParserUtil.getChildArray(json, "cds");
					items = parseCidianItems(cidians);

					if (StringUtil.isEmpty(title) || StringUtil.isListEmpty(items)) {
						continue;
					}
					mDictionaryCatalog = new DictionaryCatalog();
					// The count is taken after incomplete items are dropped: title "English" with
					// 3 kept items becomes "English(3)".
					mDictionaryCatalog.setTitle(title + "(" + items.size() + ")");
					mDictionaryCatalog.setSamples(items);
					if(mCatalogs == null){
						mCatalogs = new ArrayList<DictionaryCatalog>();
					}
					mCatalogs.add(mDictionaryCatalog);
				}
				
				// If every group was skipped, null is returned and neither version nor file is
				// saved.
				if (StringUtil.isListEmpty(mCatalogs)) {
					return mDictionaryCenterData;
				}
				
				String ver = JsonParserUtil.getString(jsonObject, "v");// 版本号
				List<String> banquanList = null;
				JSONArray banquans = JsonParserUtil.getChildArray(jsonObject, "banquan");
				banquanList = parseStringList(banquans);
				// 保存词典信息
				mDictionaryCenterData = new DictionaryCenterData();
				mDictionaryCenterData.setPopular(banquanList);
				mDictionaryCenterData.setRecommended(mCatalogs);

				if (isSaveFiles) {
					// Time and version are stored before the file write, and the version is stored
					// even when "v" yields null.
					PreferenceStore.getInstance().setSdkDictionaryLastTime(TimeUtil.getCurrentTimeMillis());
					PreferenceStore.getInstance().setSdkDictionaryVer(ver);
					// 保存文件
					String parentPath = DataManager.getXmlPath();
					if (parentPath != null) {
						String fileName = parentPath + "sdk_dictionary_v2.0.json";
						DataManager.writeText(fileName, jsonText);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException("GenuineDictionaryParser", e);
			mDictionaryCenterData = null;
		}

		return mDictionaryCenterData;
	}
	
	/**
	 * Reads the top-level "list" array; states "0" and "2" both return null with no side effect,
	 * and no flag gates saving.
	 */
	public static List<WordDetail> parseCidianList(String jsonText) {
		List<WordDetail> mDictionaryICdianList = null;
		if (StringUtil.isEmpty(jsonText)) {
			return mDictionaryICdianList;
		}
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(jsonText).nextValue();
			String state = JsonParserUtil.getString(jsonObject, "state");
			if("0".equals(state)) {
				return mDictionaryICdianList;
			}else if ("2".equals(state)) {
				return mDictionaryICdianList;
			}
			
			String ver = JsonParserUtil.getString(jsonObject, "v");// 版本号
			JSONArray array = JsonParserUtil.getChildArray(jsonObject, "list");
			List<WordDetail> items = parseCidianItems(array);
			if (StringUtil.isListEmpty(items)) {
				return mDictionaryICdianList;
			}
			mDictionaryICdianList = items;
			// The version is stored only once at least one complete item exists.
			PreferenceStore.getInstance().setUserAuthorityVer(ver);
		} catch (Exception e) {
			LogUtil.logException("GenuineDictionaryParser", e);
			mDictionaryICdianList = null;
		}

		return mDictionaryICdianList;
	}

	/**
	 * Maps each array element to a WordDetail and keeps only those passing isComplete. Returns
	 * null for an empty array, when none are complete, or when any element fails, which discards
	 * the items already built too.
	 */
	private static List<WordDetail> parseCidianItems(JSONArray array) {
		List<WordDetail> items = null;
		if (JsonParserUtil.isNotEmpty(array)) {
			try {
				WordDetail item = null;
				for (int i = 0; i < array.length(); i++) {
					// Throws when the element is not an object; the catch below then discards the
					// whole list.
					JSONObject json = array.getJSONObject(i);
					item = new WordDetail();
					item.setHeadline(JsonParserUtil.getString(json, "cbs"));
					item.setName(JsonParserUtil.getString(json, "dtype"));
					item.setId(JsonParserUtil.getString(json, "dtype_id"));
					item.setTitle(JsonParserUtil.getString(json, "name"));
					item.setImageUrl(JsonParserUtil.getString(json, "icon"));
					item.setCoverUrl(JsonParserUtil.getString(json, "size"));
					item.setThumbUrl(JsonParserUtil.getString(json, "apkcode"));
					item.setThumbnail(JsonParserUtil.getString(json, "durl"));
					item.setSubtitle(JsonParserUtil.getString(json, "summary"));
					item.setAuthor(JsonParserUtil.getString(json, "detail"));
					item.setTags(parseStringList(JsonParserUtil.getChildArray(json, "images")));
					item.setTimestamp(JsonParserUtil.getLong(json, "activeat"));
					item.setSize(JsonParserUtil.getString(json, "apkname"));
					item.setRank(JsonParserUtil.getInt(json, "vcode"));
					
					// Date gets the suffix of apkname from its last dot, dot included: "foo.bar"
					// gives ".bar"; no dot, or a dot only at index 0, leaves date unset.
					if (!StringUtil.isEmpty(item.getSize())) {
						int lastIndex = item.getSize().lastIndexOf(".");
						if(lastIndex > 0){
							item.setDate(item.getSize().substring(lastIndex));
						}
					}
					// The completeness check runs after every setter, date included, so it sees
					// the finished record.
					if(item.isComplete()){
						if(items == null){
							items = new ArrayList<WordDetail>();
						}
						items.add(item);
					}
				}
			} catch (Exception e) {
				LogUtil.logException("GenuineDictionaryParser", e);
				items = null;
			}
		}
		
		return items;
	}

	/**
	 * Reads a single top-level "cidian" object with the same field mapping as parseCidianItems;
	 * returns null when that object is absent or the built item fails isComplete.
	 */
	public static WordDetail parseCidian(String jsonText) {
		WordDetail mDictionaryICdian = null;
		if (StringUtil.isEmpty(jsonText)) {
			return mDictionaryICdian;
		}
		try {
			JSONObject jsonObject = JsonParserUtil.parseJsonObject(jsonText);
			if (jsonObject == null) {
				return mDictionaryICdian;
			}
			String state = JsonParserUtil.getString(jsonObject, "state");
			if ("0".equals(state)) {
				return mDictionaryICdian;
			} else if ("2".equals(state)) {
				return mDictionaryICdian;
			}

			String ver = JsonParserUtil.getString(jsonObject, "v");// 版本号
			JSONObject json = JsonParserUtil.getChildObject(jsonObject, "cidian");
			if(json != null){
				WordDetail item = new WordDetail();
				item.setHeadline(JsonParserUtil.getString(json, "cbs"));
				item.setName(JsonParserUtil.getString(json, "dtype"));
				item.setId(JsonParserUtil.getString(json, "dtype_id"));
				item.setTitle(JsonParserUtil.getString(json, "name"));
				item.setImageUrl(JsonParserUtil.getString(json, "icon"));
				item.setCoverUrl(JsonParserUtil.getString(json, "size"));
				item.setThumbUrl(JsonParserUtil.getString(json, "apkcode"));
				item.setThumbnail(JsonParserUtil.getString(json, "durl"));
				item.setSubtitle(JsonParserUtil.getString(json, "summary"));
				item.setAuthor(JsonParserUtil.getString(json, "detail"));
				item.setTags(parseStringList(JsonParserUtil.getChildArray(json, "images")));
				item.setTimestamp(JsonParserUtil.getLong(json, "activeat"));
				item.setSize(JsonParserUtil.getString(json, "apkname"));
				item.setRank(JsonParserUtil.getInt(json, "vcode"));
				// Only this single-item path fills category; items from parseCidianItems leave it
				// unset.
				item.setCategory(ver);	//暂存版本号
				
				if (!StringUtil.isEmpty(item.getSize())) {
					int lastIndex = item.getSize().lastIndexOf(".");
					if(lastIndex > 0){
						item.setDate(item.getSize().substring(lastIndex));
					}
				}
				if(item.isComplete()){
					mDictionaryICdian = item;
				}
			}
		} catch (Exception e) {
			LogUtil.logException("GenuineDictionaryParser", e);
			mDictionaryICdian = null;
		}

		return mDictionaryICdian;
	}

	/**
	 * 解析 dID 与 def 的对应表
	 * @param key		存储键
	 * @param jsonText	Json格式数据
	 * @param isSaveLastTime		是否保存数据及最后请求时间
	 */
	public static HashMap<String, String> parseSuggestions(String key, String jsonText, boolean isSaveLastTime) {
		// Maps each non-empty dID to its def, plus a "sugg_dtype_id" entry from v.sugg. Null when
		// state is not "1" or v or its data is missing or empty; an empty map when data has
		// elements but none with a non-empty dID.
		HashMap<String, String> mHashMap = null;
		if (StringUtil.isEmpty(jsonText)) {
			return mHashMap;
		}

		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(jsonText).nextValue();
			String state = JsonParserUtil.getString(jsonObject, "state");
			// The stored value has the form "<json>\t<seconds>". State "2" rewrites only the part
			// after the last tab, so "{...}\t1000" becomes "{...}\t<now in seconds>" and the
			// cached JSON is kept; nothing changes when no value is stored or its last tab is at
			// index 0 or absent.
			if ("2".equals(state)) {
				if (isSaveLastTime) {
					// state 为 2 时也保存最后请求时间戳
					String value = DictSettingStore.getInstance().getString(key);
					if (!StringUtil.isEmpty(value)) {
						int index = value.lastIndexOf("\t");
						if(index > 0){
							// Seconds, not milliseconds, matching the suffix written on a
							// successful parse below.
							long time =  TimeUtil.getCurrentTimeMillis()/1000;
							String startWord = value.substring(0, index);
							value = startWord + "\t" + time;
							DictSettingStore.getInstance().putString(key, value);
						}
					}
				}
				return mHashMap;
			} else if (!"1".equals(state)) {
				return mHashMap;
			}
			JSONObject vObject = JsonParserUtil.getChildObject(jsonObject, "v");
			if(vObject == null){
				return mHashMap;
			}
			JSONArray items = JsonParserUtil.getChildArray(vObject, "data");
			if (JsonParserUtil.isNotEmpty(items)) {
				String value = JsonParserUtil.getString(vObject, "sugg");
				mHashMap = new HashMap<String, String>();
				for (int i = 0; i < items.length(); i++) {
					JSONObject object = items.getJSONObject(i);
					String dID = JsonParserUtil.getString(object, "dID");
					String def = JsonParserUtil.getString(object, "def");
					if (!StringUtil.isEmpty(dID)) {
						// A repeated dID keeps the def of its last occurrence.
						mHashMap.put(dID, def);
					}
				}

				// An empty map is returned but never cached.
				if (mHashMap.size() > 0) {
					if (!StringUtil.isEmpty(value)) {
						// This entry shares the key space with the dIDs, so a dID with this name
						// is overwritten.
						mHashMap.put("sugg_dtype_id", value);
					}
					// 保存JSON格式数据
					if (isSaveLastTime) {
						// Caches the full response plus a tab and the current seconds, the format
						// the state "2" branch reads back.
						value = jsonText + "\t" + TimeUtil.getCurrentTimeMillis()/1000;
						DictSettingStore.getInstance().putString(key, value);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException("GenuineDictionaryParser", e);
			mHashMap = null;
		}

		return mHashMap;
	}

	/**
	 * 解析字符串数组
	 */
	private static List<String> parseStringList(JSONArray array) {
		// Empty strings are skipped; null is returned rather than an empty list when none remain,
		// and any failure while reading discards the whole list.
		List<String> mStrings = null;
		if (JsonParserUtil.isNotEmpty(array)) {
			try {
				String value = null;
				for (int i = 0; i < array.length(); i++) {
					value = array.getString(i);
					if (StringUtil.isEmpty(value)) {
						continue;
					}
					if(mStrings == null){
						mStrings = new ArrayList<String>();
					}
					mStrings.add(value);
				}
			} catch (Exception e) {
				LogUtil.logException("GenuineDictionaryParser", e);
				mStrings = null;
			}
		}
		
		return mStrings;
	}
	
	/**
	 * 解析按标签分组的词典
	 */
	public static DictionaryPackage parseTagCollection(String jsonText) {
		// Groups come from the top-level "data" array and the package title from "v".
		DictionaryPackage mUserDictionary = null;
		if (StringUtil.isEmpty(jsonText)) {
			return mUserDictionary;
		}
		try {
			JSONObject jsonObject = JsonParserUtil.parseJsonObject(jsonText);
			if (jsonObject == null) {
				return mUserDictionary;
			}
			String state = JsonParserUtil.getString(jsonObject, "state");
			if ("0".equals(state)) {
				return mUserDictionary;
			} else if ("2".equals(state)) {
				return mUserDictionary;
			}
			
			JSONArray jsonArray = JsonParserUtil.getChildArray(jsonObject, "data");
			List<DictionaryGroup> items = parseTags(jsonArray);
			if (StringUtil.isListEmpty(items)) {
				return mUserDictionary;
			}
			String title =  JsonParserUtil.getString(jsonObject, "v");
			mUserDictionary = new DictionaryPackage();
			mUserDictionary.setTitle(title);
			mUserDictionary.setItems(items);
		} catch (Exception e) {
			LogUtil.logException("GenuineDictionaryParser", e);
			mUserDictionary = null;
		}

		return mUserDictionary;
	}

	/**
	 * JSONException from a non-object element propagates to the caller's catch, so
	 * parseTagCollection returns null. Only groups passing isValid are kept, and null stands in
	 * for an empty list.
	 */
	private static List<DictionaryGroup> parseTags(JSONArray array)
			throws JSONException {
		List<DictionaryGroup> items = null;
		if (JsonParserUtil.isNotEmpty(array)) {
			items = new ArrayList<DictionaryGroup>();
			DictionaryGroup item = null;
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				item = new DictionaryGroup();
				item.setTitle(JsonParserUtil.getString(json, "tag"));
				item.setId(JsonParserUtil.getString(json, "tag_name"));
				item.setEntries(
						parseDictionaryItems(JsonParserUtil.getChildArray(json, "data")));
				if (item.isValid()) {
					items.add(item);
				}
			}
			
			return StringUtil.isListEmpty(items) ? null : items;
		}
		return items;
	}
	
	/**
	 * 解析词典应用列表
	 */
	public static DictionaryPackage parseGroupCollection(String jsonText) {
		// Items come from v.data, and the package title is the top-level "sdkv" value rather than
		// "v".
		DictionaryPackage mUserDictionary = null;
		if (StringUtil.isEmpty(jsonText)) {
			return mUserDictionary;
		}
		try {
			JSONObject jsonObject = JsonParserUtil.parseJsonObject(jsonText);
			if (jsonObject == null) {
				return mUserDictionary;
			}
			String state = JsonParserUtil.getString(jsonObject, "state");
			if ("0".equals(state)) {	
				return mUserDictionary;
			} else if ("2".equals(state)) {
				return mUserDictionary;
			}
			
			JSONObject v = JsonParserUtil.getChildObject(jsonObject, "v");
			if(v == null){
				return mUserDictionary;
			}
			JSONArray jsonArray = JsonParserUtil.getChildArray(v, "data");
			List<DictionaryWord> items = parseAppItems(jsonArray);
			if (StringUtil.isListEmpty(items)) {
				return mUserDictionary;
			}
			
			String sdkVer =  JsonParserUtil.getString(jsonObject, "sdkv");	//返回SDK版本号
			mUserDictionary = new DictionaryPackage();
			mUserDictionary.setTitle(sdkVer);
			mUserDictionary.setExtras(items);
		} catch (Exception e) {
			LogUtil.logException("GenuineDictionaryParser", e);
			mUserDictionary = null;
		}

		return mUserDictionary;
	}

	/**
	 * Installed packages are fetched once per call, before the loop. Valid items whose apkcode,
	 * held in author, is installed are marked selected and placed first, keeping input order
	 * within each part; any failure in the loop returns null.
	 */
	private static List<DictionaryPlugin> parseDictionaryItems(JSONArray array) {
		List<DictionaryPlugin> items = null;
		if (JsonParserUtil.isNotEmpty(array)) {
			items = new ArrayList<DictionaryPlugin>();
			List<PackageInfo> packageInfos = DictApplication.getInstance()
					.getPackageManager().getInstalledPackages(0);
			List<DictionaryPlugin> isSelects = new ArrayList<DictionaryPlugin>();
			List<DictionaryPlugin> others = new ArrayList<DictionaryPlugin>();
			try {
				DictionaryPlugin item = null;
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					item = new DictionaryPlugin();
					item.setName(JsonParserUtil.getString(json, "dtype_id"));
					item.setVersion(JsonParserUtil.getString(json, "dtype"));
					item.setAuthor(JsonParserUtil.getString(json, "apkcode"));	//包名
					item.setDescription(JsonParserUtil.getString(json, "summary"));
					item.setIcon(JsonParserUtil.getString(json, "cover"));
					item.setTags(parseStringList(JsonParserUtil.getChildArray(json, "senses")));
					if (item.isValid()) {
						if (PackageUtil.containsPackage(packageInfos,
								item.getAuthor())) {
							item.setSelected(true);
							isSelects.add(item);
						} else {
							others.add(item);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logException("GenuineDictionaryParser", e);
				return null;
			}
			// Input [A not installed, B installed, C installed] gives [B, C, A].
			if (!StringUtil.isListEmpty(isSelects)) {
				items.addAll(isSelects);
			}
			if (!StringUtil.isListEmpty(others)) {
				items.addAll(others);
			}
			return StringUtil.isListEmpty(items) ? null : items;
		}
		return items;
	}

	/**
	 * Packages to match come from PackageUtil.getDigitizePackages. Valid items are split like
	 * parseDictionaryItems: visible ones first, in input order, then the rest; any failure in the
	 * loop returns null.
	 */
	private static List<DictionaryWord> parseAppItems(JSONArray array) {
		List<DictionaryWord> items = null;
		if (JsonParserUtil.isNotEmpty(array)) {
			items = new ArrayList<DictionaryWord>();
			List<PackageInfo> packageInfos = PackageUtil.getDigitizePackages();
			List<DictionaryWord> isSelects = new ArrayList<DictionaryWord>();
			List<DictionaryWord> others = new ArrayList<DictionaryWord>();
			try {
				DictionaryWord item = null;
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					item = new DictionaryWord();
					item.setExample(JsonParserUtil.getString(json, "app_name"));
					item.setAudio(JsonParserUtil.getString(json, "w"));
					item.setImage(JsonParserUtil.getString(json, "surl"));
					item.setSource(JsonParserUtil.getString(json, "sy"));
					item.setDefinitions(parseStringList(JsonParserUtil.getChildArray(json, "senses")));
					item.setWord(JsonParserUtil.getString(json, "dtype_id"));
					item.setPhonetic(JsonParserUtil.getString(json, "dtype"));
					// Ids "1", "2" and "3002" get this app's own package name instead of the
					// response's apkcode.
					if("1".equals(item.getWord()) || "2".equals(item.getWord()) 
							|| "3002".equals(item.getWord())){
						item.setPartOfSpeech("cn.soldedor.android.pro");
					}else{
						item.setPartOfSpeech(JsonParserUtil.getString(json, "apkcode"));	//包名
					}
					if (item.isValid()) {
						// These three ids are always visible and go first without any
						// installed-package check.
						if ("1".equals(item.getWord()) 
								|| "2".equals(item.getWord()) 
								|| "3002".equals(item.getWord())) {
							item.setVisible(true);
							isSelects.add(item);
						}else {
							if (PackageUtil.containsPackage(packageInfos,
									item.getPartOfSpeech())) {
								item.setVisible(true);
								isSelects.add(item);
							} else {
								others.add(item);
							}
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logException("GenuineDictionaryParser", e);
				return null;
			}
			if (!StringUtil.isListEmpty(isSelects)) {
				items.addAll(isSelects);
			}
			if (!StringUtil.isListEmpty(others)) {
				items.addAll(others);
			}
			return StringUtil.isListEmpty(items) ? null : items;
		}
		return items;
	}

}
