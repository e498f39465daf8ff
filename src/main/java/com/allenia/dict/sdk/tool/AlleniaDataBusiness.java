/*
 * Runs dictionary tasks as static methods that each take a TaskResult, read its positional args
 * array and return the same object, setting status to ok and a payload only on success. Four of
 * them send ContentValues from RequestValuesFactory to a content provider with insert, then read
 * the answer from the returned URI's path after its first segment; the others use
 * DictionaryLookup, FileUtil, HttpUtil or ZipUtil. Every method first sets isSuccess to true, so a
 * failed task shows only as status left unchanged. searchWord and queryOnlineWord keep raw
 * responses in ExpiringCache.
 */
package com.allenia.dict.sdk.tool;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.allenia.dict.sdk.view.SearchDetail;

import java.util.ArrayList;
import java.util.List;

public class AlleniaDataBusiness {

	private static final String TAG = "AlleniaDataBusiness";

	// 查词锁
	private static final String SEARCH_WORD_LOCK = "search_word_lock";

	/**
	 * Args are context, id, secret, sub, device and word, then width, text size and line space as
	 * Integers and a colour String; fewer than ten returns at once. A parsed answer sets status ok
	 * with the SearchResponse as payload, while the OPEN_APP_TIP_VALUE answer sets isFinished
	 * instead.
	 */
	public static TaskResult searchWord(TaskResult result) {
		result.isSuccess = true;
		if (result.args == null || result.args.length < 10) {
			return result;
		}
		try {
			Context context = (Context) result.args[0];
			String id = (String) result.args[1];
			String secret = (String) result.args[2];
			String sub = (String) result.args[3];
			String device = (String) result.args[4];
			String word = (String) result.args[5];
			// Null when id, secret or device is empty.
			ContentValues cv = RequestValuesFactory.buildRequestValues(id,
					secret, device, sub);
			if (cv == null) {
				return result;
			}

			int width = (Integer) result.args[6];
			int size = (Integer) result.args[7];
			int space = (Integer) result.args[8];
			String color = (String) result.args[9];

			cv.put(SdkConstants.SEARCH_DEFINE_WIDTH_KEY, width);
			cv.put(SdkConstants.SEARCH_DEFINE_TEXT_SIZE_KEY, size);
			cv.put(SdkConstants.SEARCH_DEFINE_LINE_SPACE_KEY, space);
			cv.put(SdkConstants.SEARCH_DEFINE_TEXT_COLOR_KEY, color);

			// Fixed on every call, not taken from args.
			cv.put(SdkConstants.SEARCH_DEFINE_LENGTH_MIN_KEY, 2);
			cv.put(SdkConstants.SEARCH_DEFINE_LENGTH_MAX_KEY, 10);
			cv.put(SdkConstants.SEARCH_KEY, word);

			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse(SdkConstants.SEARCH_WORD_URI);
			Uri resultUri = null;
			// Only the insert is locked, so concurrent searchWord calls reach the provider one at
			// a time; returning inside the block releases the lock, and parsing runs outside it.
			synchronized (SEARCH_WORD_LOCK) {
				resultUri = resolver.insert(uri, cv);
				if (resultUri == null) {
					return result;
				}
			}
			String path = resultUri.getPath();
			if (StringUtil.isEmpty(path)) {
				return result;
			}
			// The answer follows the second slash: path /a/bc has it at index 2, giving bc; later
			// slashes stay, so /a/b/c gives b/c.
			int index = path.indexOf("/", 1);
			if (index == -1) {
				return result;
			}
			String resultString = path.substring(index + 1);
			// For this answer status stays unchanged and nothing is cached.
			if (SdkConstants.OPEN_APP_TIP_VALUE.equals(resultString)) {
				result.isFinished = true;
			} else {
				SearchResponse response = SearchParser
						.parseSearchResponse(resultString);
				if (response != null) {
					result.status = "ok";
					result.payload = response;
					// Cached under the bare word, and only after parsing succeeds; queryOnlineWord
					// prefixes from_net_ to keep its entries apart.
					ExpiringCache.getInstance().put(word, resultString);
				}
			}
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
		return result;
	}

	/**
	 * Args are context, id, secret, sub, device, uwid, word, scode, an Integer scode flag and a
	 * package name. Inserts without the lock and returns the raw answer string as payload.
	 */
	public static TaskResult playSound(TaskResult result) {
		result.isSuccess = true;
		if (result.args == null || result.args.length < 10) {
			return result;
		}

		try {
			Context context = (Context) result.args[0];
			String id = (String) result.args[1];
			String secret = (String) result.args[2];
			String sub = (String) result.args[3];
			String device = (String) result.args[4];
			// api参数
			String uwid = (String) result.args[5];
			String word = (String) result.args[6];
			String scode = (String) result.args[7];
			int scodeFlag = (Integer) result.args[8];
			String packageName = (String) result.args[9];
			ContentValues cv = RequestValuesFactory.buildRequestValues(id,
					secret, device, sub);
			if (cv == null) {
				return result;
			}
			cv.put(SdkConstants.SEARCH_UWID_KEY, uwid);
			cv.put(SdkConstants.SEARCH_KEY, word);
			cv.put(SdkConstants.SEARCH_SCODE_KEY, scode);
			cv.put(SdkConstants.SEARCH_SCODE_FLAG_KEY, scodeFlag);
			cv.put(SdkConstants.SEARCH_PACKAGE_NAME_KEY, packageName);

			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse(SdkConstants.SEARCH_SOUND_URI);
			Uri resultUri = resolver.insert(uri, cv);
			if (resultUri == null) {
				LogUtil.logWarn(TAG, "发音失败，没有查到发音");
				return result;
			}
			LogUtil.logInfo(TAG, resultUri.toString());
			// Without a second slash control falls through to the closing warning; the
			// OPEN_APP_TIP_VALUE answer returns with status unchanged.
			int index = resultUri.getPath().indexOf("/", 1);
			if (index > 0) {
				String resultString = resultUri.getPath().substring(index + 1);
				if (!SdkConstants.OPEN_APP_TIP_VALUE.equals(resultString)) {
					result.status = "ok";
					result.payload = resultString;
				}
				return result;
			}
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
		LogUtil.logWarn(TAG, "发音失败，返回数据错误或发生异常");
		return result;
	}

	/**
	 * Args are context, id, secret, sub, device and word; the request is marked as background. An
	 * empty answer or OPEN_APP_TIP_VALUE leaves status unchanged.
	 */
	public static TaskResult openMoreDictionary(TaskResult result) {
		result.isSuccess = true;
		if (result.args == null || result.args.length < 6) {
			return result;
		}
		try {
			Context context = (Context) result.args[0];
			String id = (String) result.args[1];
			String secret = (String) result.args[2];
			String sub = (String) result.args[3];
			String device = (String) result.args[4];
			String word = (String) result.args[5];
			ContentValues cv = RequestValuesFactory.buildRequestValues(id,
					secret, device, sub);
			if (cv == null) {
				return result;
			}
			cv.put(SdkConstants.SEARCH_KEY, word);
			cv.put(SdkConstants.IS_BACKGROUND_KEY, true);
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse(SdkConstants.MORE_DICTIONARY_URI);
			Uri resultUri = resolver.insert(uri, cv);
			if (resultUri == null) {
				return result;
			}
			String path = resultUri.getPath();
			if (StringUtil.isEmpty(path)) {
				return result;
			}
			int index = path.indexOf("/", 1);
			if (index == -1) {
				return result;
			}
			String resultString = path.substring(index + 1);
			if (StringUtil.isEmpty(resultString)
					|| SdkConstants.OPEN_APP_TIP_VALUE.equals(resultString)) {
				return result;
			}
			result.status = "ok";
			result.payload = resultString;
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
		return result;
	}

	/**
	 * Same six args as openMoreDictionary, but only the base request values are sent; status
	 * becomes ok only when the answer is exactly succ.
	 */
	public static TaskResult initApp(TaskResult result) {
		result.isSuccess = true;
		if (result.args == null || result.args.length < 6) {
			return result;
		}
		try {
			Context context = (Context) result.args[0];
			String id = (String) result.args[1];
			String secret = (String) result.args[2];
			String sub = (String) result.args[3];
			String device = (String) result.args[4];
			String word = (String) result.args[5];
			ContentValues cv = RequestValuesFactory.buildRequestValues(id,
					secret, device, sub);
			if (cv == null) {
				return result;
			}
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse(SdkConstants.INIT_APP_URI);
			Uri resultUri = resolver.insert(uri, cv);
			if (resultUri == null) {
				return result;
			}
			String path = resultUri.getPath();
			if (StringUtil.isEmpty(path)) {
				return result;
			}
			int index = path.indexOf("/", 1);
			if (index == -1) {
				return result;
			}
			String resultString = path.substring(index + 1);
			if (!"succ".equals(resultString)) {
				return result;
			}
			result.status = "ok";
			result.payload = resultString;
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
		return result;
	}

	/**
	 * Builds a one-entry SearchResponse from args context, word and dictionary name, without the
	 * provider. The word must be ASCII, treated as English, or GBK text. With no DictionaryLookup
	 * for the name, or text that does not parse, the entry is marked builtin; count stays 0 only
	 * when no lookup exists.
	 */
	public static TaskResult queryReferenceDict(TaskResult result) {
		result.isSuccess = true;
		try {
			if (result.args == null || result.args.length < 3
					|| (Context) result.args[0] == null) {
				return result;
			}
			String word = (String) result.args[1];
			if (StringUtil.isEmpty(word)) {
				return result;
			}
			boolean isEn = StringUtil.isAscii(word);
			// 不属于英文单词或者中文单词
			if (!isEn && !StringUtil.isGbkString(word)) {
				return result;
			}
			String dictName = (String) result.args[2];
			SearchDetail detail = new SearchDetail();
			if (isEn) {
				detail.setPhonetic("示例英汉词典");
			} else {
				detail.setPhonetic("示例汉语词典");
			}
			detail.setPackageName(SdkConstants.APP_PACKAGE_NAME);
			detail.setKey(word);
			detail.setAllowSound(true);
			detail.setDownloading(true);
			detail.setUwid("123456789");

			DictionaryLookup dictLookup = DictionaryLookup
					.getInstance(dictName);
			int count = 0;
			if (dictLookup == null) {
				detail.setBuiltin(true);
			} else {
				dictLookup.loadDictionaries();
				String content = dictLookup.lookup(word);
				// 解析数据
				SearchDetail tab = SearchParser.parseTabItem(content);
				if (tab == null) {
					detail.setBuiltin(true);
				} else {
					detail.setKey(tab.getKey());
					detail.setTitle(tab.getTitle());
					detail.setDictName(tab.getDictName());
					detail.setRecommends(tab.getRecommends());
					// extra keeps the entry key only when it differs from the query: querying
					// running with key run gives run, while key running or an empty key gives
					// null.
					if (word.equals(tab.getKey())
							|| StringUtil.isEmpty(tab.getKey())) {
						detail.setExtra(null);
					} else {
						detail.setExtra(tab.getKey());
					}
				}
				count = dictLookup.readEntryByte(word);
			}
			List<SearchDetail> list = new ArrayList<SearchDetail>();
			list.add(detail);
			SearchResponse response = new SearchResponse();
			response.setResults(list);
			response.setCount(count);
			response.setRecommendNet(false);
			response.setTip("参考词典");
			result.status = "ok";
			result.payload = response;
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
		return result;
	}

	/**
	 * Args are context and word. The file path is the data dir followed directly by the MD5 of the
	 * word, so one word always maps to one file name; non-null downloaded content becomes the
	 * payload.
	 */
	public static TaskResult queryDictDefinition(TaskResult result) {
		result.isSuccess = true;
		try {
			if (result.args == null || result.args.length < 2) {
				return result;
			}
			Context context = (Context) result.args[0];
			if (context == null) {
				return result;
			}
			String word = (String) result.args[1];
			if (StringUtil.isEmpty(word)) {
				return result;
			}
			String dir = FileUtil.getDataDir(context);
			if (StringUtil.isEmpty(dir)) {
				return result;
			}
			String path = dir + Md5Util.md5(word);
			String content = HttpUtil.downloadFile(word, path);
			if (content == null) {
				return result;
			}
			result.status = "ok";
			result.payload = content;
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
		return result;
	}

	/**
	 * Args are a dictionary name and an archive path. installDictionaries returning 0 counts as
	 * installed; otherwise an existing archive replaces the old files for that name by unzipping,
	 * and installation is tried once more. There is no try block, so helper exceptions reach the
	 * caller.
	 */
	public static TaskResult checkDictStatus(TaskResult result) {
		result.isSuccess = true;
		if (result.args == null || result.args.length < 2) {
			return result;
		}
		String dict = (String) result.args[0];
		String url = (String) result.args[1];
		DictionaryLookup lookup = DictionaryLookup.getInstance(dict);
		if (lookup != null) {
			if (lookup.installDictionaries() == 0) {
				result.status = "ok";
				result.payload = dict;
				return result;
			}
			if (FileUtil.fileExists(url)) {
				DictionaryLookup.deleteDictFiles(dict);
				if (ZipUtil.unzip(url, dict)) {
					if (lookup.installDictionaries() == 0) {
						result.status = "ok";
						result.payload = dict;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Fetches over HTTP rather than the provider; here index 3 is device and index 4 is sub. Word,
	 * id, secret and sub must be non-empty. On a parsed response the raw text is cached under
	 * from_net_ plus the word; there is no try block, so exceptions propagate.
	 */
	public static TaskResult queryOnlineWord(TaskResult result) {
		result.isSuccess = true;
		if (result.args == null || result.args.length < 6) {
			return result;
		}
		Context context = (Context) result.args[0];
		String id = (String) result.args[1];
		String secret = (String) result.args[2];
		String device = (String) result.args[3];
		String sub = (String) result.args[4];
		String word = (String) result.args[5];
		
		if (StringUtil.isEmpty(word)) {
			return result;
		}
		
		if ( StringUtil.isEmpty(id)
				|| StringUtil.isEmpty(secret) ||
		StringUtil.isEmpty(sub)) {
			return result;
		}
		
		String uri = ApiUrls.buildSearchUrl(context, id, secret, sub, device, word);
		String response = HttpUtil.fetchText(uri, false, false);
		SearchResponse rs = SearchParser.parseDictResponse(response);
		if (rs == null) {
			return result;
		}

		result.status = "ok";
		result.payload = rs;
		
		ExpiringCache.getInstance().put("from_net_" + word, response);

		return result;
	}
}
