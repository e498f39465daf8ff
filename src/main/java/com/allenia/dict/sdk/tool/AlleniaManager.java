/*
 * Runs the dictionary SDK as a lazily built singleton: getInstance stores the id and secret, loads
 * or creates a persistent device id, and turns the static sdkMode into three feature flags.
 * searchWord uses those flags and sdkMode to pick a popup activity and layout, then starts it with
 * the credentials, key and click coordinates as extras. splitWord finds the word around a tapped
 * offset, either by character class and a local split dictionary (type 1) or by a segmenter with a
 * content-provider fallback (type 2). If neither yields a match, it returns the tapped character
 * itself. Static helpers measure the status bar and release the dictionary files.
 */
package com.allenia.dict.sdk.tool;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.allenia.dict.sdk.view.AlleniaPopActivity;
import com.allenia.dict.sdk.view.AlleniaSdkBActivity;
import com.allenia.dict.sdk.view.AlleniaSdkCActivity;
import com.allenia.dict.sdk.view.AlleniaSdkDActivity;
import com.allenia.dict.sdk.view.AlleniaSdkEActivity;
import com.allenia.dict.sdk.view.AlleniaSdkFActivity;
import com.allenia.dict.sdk.view.AlleniaSdkGActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlleniaManager {

	private static final String TAG = "AlleniaManager";
	// 下载时是否显示通知
	public static boolean notificationEnabled = true;
	// 日志开关
	public static boolean logEnabled = true;

	// 是否可以使用远程搜索模式
	public static boolean sdkEnabled = false;
	// 是否可以使用断词模式
	public static boolean supportsSplit = false;
	// 是否使用本地断词模式
	public static boolean useLocalDict = false;
	// SDK调用方法
	public static int sdkMode = 5;
	public static final boolean TEST_MODE = false;
	public static final boolean RELEASE_MODE = false;
	// 非全屏时扣除状态栏高度
	public static boolean adjustForStatusBar = true;

	// sdk id
	private String sdkId = null;
	// sdk 密钥
	private String sdkSecret = null;
	// deviceId
	private String deviceId = null;
	// sdk 副id
	private String sdkSubId = null;
	// 隐藏查询输入框
	private boolean hideInput = false;
	// 隐藏更多词典按钮
	private boolean hideMoreDictionary = false;
	// 单例模式
	private static AlleniaManager instance = null;

	/**
	 * Reads the top of the decor view's visible frame. When that is 0, it falls back to the
	 * platform's internal status_bar_height dimension. Any exception is logged, and the height
	 * found so far is returned, possibly 0.
	 */
	public static int getStatusBarHeight(Activity activity) {
		int statusBarHeight = 0;
		try {

			Rect frame = new Rect();
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;

			if (statusBarHeight == 0) {
				// Reflection on the internal R$dimen class yields the resource id of
				// status_bar_height, which this activity's resources then convert to pixels.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = activity.getResources()
						.getDimensionPixelSize(x);
			}
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
		return statusBarHeight;
	}

	/**
	 * 发起断词请求，从ContentProvider获取断词结果
	 */
	private AlleniaSplitResult querySplitFromProvider(Context context,
			String content, int offset) {
		AlleniaSplitResult alleniaSplitResult = null;
		// Empty text and any offset outside 0..length-1 return null before any provider call.
		if (context == null || StringUtil.isEmpty(content) || offset < 0
				|| offset >= content.length()) {
			return null;
		}
		try {
			ContentValues values = RequestValuesFactory.buildRequestValues(sdkId, sdkSecret,
					deviceId, sdkSubId);
			// A null from the request builder ends the query without contacting the provider.
			if (values == null) {
				return null;
			}

			values.put("split_content", content);
			values.put("split_offset", offset);

			// The split request is sent as an insert, and the answer comes back encoded in the
			// path of the returned Uri, not through a cursor.
			Uri uri = context.getApplicationContext().getContentResolver().insert(
					Uri.parse("content://cn.soldedor.android.pro.word_split_contentprovider/split_word"),
					values);
			if (uri != null && !StringUtil.isEmpty(uri.getPath())) {
				String path = uri.getPath();
				// Everything after the second slash is parsed as the result; e.g. for
				// "/split_word/xyz", indexOf finds 11, pos becomes 12 and "xyz" is parsed. A path
				// with only its leading slash yields null.
				int pos = path.indexOf("/", 1);
				if (pos != -1) {
					pos += 1;
					alleniaSplitResult = SearchParser.parseSplitResult(path
							.substring(pos));
				}
			}

		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}

		return alleniaSplitResult;
	}

	private AlleniaSplitResult expandKeyRange(AlleniaSplitResult splitResult,
			String content, int offset) {
		// The caller only gets here when the character at offset is a letter or digit, so it is
		// not rechecked. The result object passed in is mutated and returned.
		int start = offset;
		int end = offset;
		int contentLen = content.length();

		// Walks left from the character before offset while letters or digits continue. The loop
		// stops at the first other character or at -1, so start is one past that stop.
		while (--offset >= 0) {
			char ch = content.charAt(offset);
			if (!(StringUtil.isLetter(ch) || StringUtil.isDigit(ch))) {
				break;
			}
		}
		start = offset + 1;

		while (++end < contentLen) {
			char ch = content.charAt(end);
			if (!(StringUtil.isLetter(ch) || StringUtil.isDigit(ch))) {
				break;
			}
		}
		// end is pulled back to the last letter or digit and stored below as an exclusive bound.
		// E.g. in "hi abc1,x" with offset 4, start is 3 and end is 6, so key is "abc1" with start
		// 3 and end 7.
		end -= 1;

		splitResult.key = content.substring(start, end + 1);
		splitResult.start = start;
		splitResult.end = end + 1;
		return splitResult;
	}

	// 人工算出权值最大的一个匹配
	private AlleniaSplitResult splitByLocalDict(SplitDictManager dict,
			AlleniaSplitResult defaultValue, String content, int offset) {
		List<AlleniaSplitResult> alleniaSplitResultList = new ArrayList<AlleniaSplitResult>();

		/************************* 匹配多字 *************************/
		int contentLen = content.length();
		// Tries each 4-character window containing offset, from the one starting at offset down to
		// the one ending at offset. Windows that run past either end are skipped; e.g. offset 1 in
		// a 5-character text tries only [1,4] and [0,3].
		if (contentLen >= 4) {
			for (int i = 3; i >= 0; i--) {
				int start = offset - (3 - i);
				int end = offset + i;
				if (start >= 0 && end < contentLen) {
					AlleniaSplitResult split = dict.split(content.substring(start,
							end + 1));
					if (split != null) {
						split.start = start;
						split.end = end + 1;
						alleniaSplitResultList.add(split);
					}
				}
			}
		}

		// Same window scan with 3-character windows.
		if (contentLen >= 3) {
			for (int i = 2; i >= 0; i--) {
				int start = offset - (2 - i);
				int end = offset + i;
				if (start >= 0 && end < contentLen) {
					AlleniaSplitResult split = dict.split(content.substring(start,
							end + 1));
					if (split != null) {
						split.start = start;
						split.end = end + 1;
						alleniaSplitResultList.add(split);
					}
				}
			}
		}

		// Same window scan with 2-character windows.
		if (contentLen >= 2) {
			for (int i = 1; i >= 0; i--) {
				int start = offset - (1 - i);
				int end = offset + i;
				if (start >= 0 && end < contentLen) {
					AlleniaSplitResult split = dict.split(content.substring(start,
							end + 1));
					if (split != null) {
						split.start = start;
						split.end = end + 1;
						alleniaSplitResultList.add(split);
					}
				}
			}
		}

		/************************* 匹配单字 *************************/
		AlleniaSplitResult findOne = dict
				.split(content.substring(offset, offset + 1));
		// The single tapped character is always looked up last, so candidates are collected from
		// longest to shortest.
		if (findOne != null) {
			findOne.start = offset;
			findOne.end = offset + 1;
			alleniaSplitResultList.add(findOne);
		}

		/************************* 找出权值最大的一个匹配 *************************/
		if (!StringUtil.isEmpty(alleniaSplitResultList)) {
			// Collections.sort is stable, so candidates the comparator ranks equal keep their
			// longest-first, rightmost-first insertion order. The first element after sorting is
			// the match.
			Collections.sort(alleniaSplitResultList, new WeightComparator2());
			AlleniaSplitResult result = alleniaSplitResultList.get(0);

			/************************* 构建relatedKeys *************************/
			String relatedKeys = result.relatedKeys;
			// The next up to three candidates become relatedKeys, joined by "\n"; e.g. five
			// candidates give the 2nd, 3rd and 4th keys. A lone candidate keeps its own
			// relatedKeys.
			if (alleniaSplitResultList.size() > 3) {
				StringBuilder builder = new StringBuilder();
				builder.append(alleniaSplitResultList.get(1).key).append("\n");
				builder.append(alleniaSplitResultList.get(2).key).append("\n");
				builder.append(alleniaSplitResultList.get(3).key);
				relatedKeys = builder.toString();
			} else if (alleniaSplitResultList.size() == 3) {
				StringBuilder builder = new StringBuilder();
				builder.append(alleniaSplitResultList.get(1).key).append("\n");
				builder.append(alleniaSplitResultList.get(2).key);
				relatedKeys = builder.toString();
			} else if (alleniaSplitResultList.size() == 2) {
				relatedKeys = alleniaSplitResultList.get(1).key;
			}

			result.relatedKeys = relatedKeys;
			return result;
		}
		// No dictionary hit in any window leaves the caller's single-character default.
		return defaultValue;
	}

	/**
	 * 获取Android deviceId
	 * 
	 * @param context
	 */
	public static String getAndroidId(Context context) {
		String androidId = null;
		try {
			// Any exception is swallowed and null is returned, so callers must handle a null id.
			androidId = android.provider.Settings.Secure.getString(
					context.getContentResolver(), "android_id");
		} catch (Exception e) {
		}
		return androidId;
	}

	/**
	 * 生成deviceId
	 * 
	 * @param context
	 */
	private String generateDeviceId(Context context) {
		// Time is in seconds, used both in the hashed text and in the hex stamp spliced in below.
		long currentTime = System.currentTimeMillis() / 1000;

		StringBuffer buffer = new StringBuffer();
		buffer.append(sdkId);
		buffer.append(currentTime);
		buffer.append(Build.BRAND);
		buffer.append(Build.BOARD);
		buffer.append(Build.CPU_ABI);
		buffer.append(android.os.Build.VERSION.RELEASE);

		String androidId = getAndroidId(context);
		if (!StringUtil.isEmpty(androidId)) {
			buffer.append(androidId);
		}

		String md5Source = Md5Util.md5(buffer.toString());
		String deviceId = md5Source;
		LogUtil.logWarn(TAG, "md5Source = " + md5Source);

		/**
		 * 在第9位后插入时间戳的16进制串，再去掉末尾8个字符
		 */
		try {
			// The hex seconds are spliced in after the first 9 characters and the last 8
			// characters are cut. E.g. a 32-character hash with an 8-digit stamp gives 9 + 8 + 15
			// = 32 characters. A null hash, or one under 9 characters, makes substring throw, and
			// the plain hash is returned instead.
			String random = Long.toHexString(currentTime);
			LogUtil.logWarn(TAG, "random = " + random);
			String minus = md5Source.substring(0, 9);
			String rest = md5Source.substring(9);
			md5Source = minus + random + rest;

			// drop the last 8 characters
			md5Source = md5Source.substring(0, md5Source.length() - 8);
			deviceId = md5Source;
			LogUtil.logWarn(TAG, "deviceId = " + deviceId);
		} catch (Exception e) {

		}

		return deviceId;
	}

	// 关闭词库文件
	public static void closeCiku() {
		// Releases the four static dictionary holders; none depends on the singleton, so this
		// works without an instance.
		SplitDictManager.release();
		CikuDictionary.release();
		AllBinReader.close();
		DictionaryLookup.closeAll();
	}

	/**
	 * 私有构造方法
	 * 
	 * @param secret
	 * @param id
	 */
	private AlleniaManager(Context context, String secret, String id) {
		this.sdkSecret = secret;
		this.sdkId = id;

		// 决定deviceId
		deviceId = ConfigStore.getInstance(context).getString(
				"allenia_sdk_deviceId");
		// The id is generated and stored only when ConfigStore has none, so it stays the same
		// across launches.
		if (StringUtil.isEmpty(deviceId)) {
			deviceId = generateDeviceId(context);
			ConfigStore.getInstance(context).putString(
					"allenia_sdk_deviceId", deviceId);
		}

		// The flags are derived from sdkMode only here, when getInstance first builds the
		// singleton. Changing sdkMode later still changes the activity that searchWord picks, but
		// not these flags. Modes outside 1-7 leave the flags at their current values.
		switch (AlleniaManager.sdkMode) {
		case 1:
			sdkEnabled = true;
			supportsSplit = false;
			useLocalDict = false;
			break;
		case 2:
			sdkEnabled = true;
			supportsSplit = true;
			useLocalDict = false;
			break;
		case 3:
			sdkEnabled = false;
			supportsSplit = false;
			useLocalDict = true;
			break;
		case 4:
			sdkEnabled = true;
			supportsSplit = true;
			useLocalDict = true;
			break;
		case 5:
			sdkEnabled = true;
			supportsSplit = true;
			useLocalDict = false;
			break;
		case 6:
			sdkEnabled = true;
			supportsSplit = true;
			useLocalDict = true;
			break;
		case 7:
			sdkEnabled = true;
			supportsSplit = true;
			useLocalDict = false;
			break;
		}
	}

	public static String getAlleniaSplitUrl() {
		return "http://mobile.wordsite.example/d/get.php?type=allenia_split";
	}

	/**
	 * 获取单例
	 * 
	 * @param context
	 *            上下文环境
	 * @param secret
	 *            密钥
	 * @param id
	 *            合作伙伴应用对应的平台ID（有唯一性）
	 */
	public static AlleniaManager getInstance(Context context, String secret,
			String id) {
		// A null context or an empty id or secret returns null and creates nothing. Once an
		// instance exists, later calls return it and ignore the new context, secret and id.
		if (context == null || StringUtil.isEmpty(id)
				|| StringUtil.isEmpty(secret)) {
			return null;
		}
		if (instance == null) {
			instance = new AlleniaManager(context, secret, id);
		}
		return instance;
	}

	public static boolean alleniaDictionaryInstall(Context context) {
		if (context == null) {
			return false;
		}

		// Requires the companion package named here at version 5.3.0 or later.
		return PackageUtil.isPackageVersionAtLeast(context,
				"cn.soldedor.android.pro", "5.3.0");
	}

	/**
	 * 软件不存在时，获取下载软件的地址
	 * 
	 * @param context
	 */
	public String getDownLoadApkUrl(Context context) {
		if (null == context) {
			return null;
		}
		return ApiUrls.buildDownloadUrl(context, sdkId, sdkSecret, deviceId,
				sdkSubId);
	}

	/**
	 * 弹出词典查询
	 * 
	 * @param context
	 * @param key
	 */
	public void searchWord(Context context, String key) {
		// Defaults to no related keys, full screen, and click coordinates of 0.
		searchWord(context, key, null, true);
	}

	/**
	 * 弹出查词界面
	 * 
	 * @param context
	 * @param key
	 * @param keys
	 * @param x
	 * @param y
	 * @param upY
	 * @param downY
	 * @param fullscreen
	 */
	public void searchWord(Context context, String key, String keys, int x,
			int y, int upY, int downY, boolean fullscreen) {
		// A blank key does nothing.
		if ((context == null) || StringUtil.isBlank(key)) {
			return;
		}

		Class<?> clazz = null;
		String layoutName = null;

		// The install prompt appears only when local dictionary and SDK search are both off and
		// the companion app is missing or too old.
		if (!useLocalDict
				&& !sdkEnabled
				&& !alleniaDictionaryInstall(context)) {
			Toast.makeText(context, "请先安装最新版本的星语词典", Toast.LENGTH_LONG)
					.show();
			return;
		}

		// sdkMode picks the activity and the layout it needs; for a mode outside 1-7, clazz stays
		// null and nothing is launched.
		if (sdkMode == 1) {
			clazz = AlleniaPopActivity.class;
			layoutName = "allenia_pop_layout";
		} else if (sdkMode == 2) {
			clazz = AlleniaSdkBActivity.class;
			layoutName = "allenia_sdkb";
		} else if (sdkMode == 3) {
			clazz = AlleniaSdkCActivity.class;
			layoutName = "allenia_pop_layout";
		} else if (sdkMode == 4) {
			clazz = AlleniaSdkDActivity.class;
			layoutName = "allenia_sdkb";
		} else if (sdkMode == 5) {
			clazz = AlleniaSdkEActivity.class;
			layoutName = "allenia_sdke";
		} else if (sdkMode == 6) {
			clazz = AlleniaSdkFActivity.class;
			layoutName = "allenia_sdke";
		} else if (sdkMode == 7) {
			clazz = AlleniaSdkGActivity.class;
			layoutName = "allenia_sdke";
		}

		if (clazz != null && layoutName != null) {
			int layoutId = ResourceUtil.getResourceId(context,
					"layout", layoutName);
			// The launch is skipped when ResourceUtil finds no positive id for the layout in the
			// host package.
			if (layoutId > 0) {
				Intent intent = new Intent();
				intent.setClass(context, clazz);

				intent.putExtra("allenia_sdk_id", sdkId);
				intent.putExtra("allenia_sdk_secret",
						sdkSecret);
				intent.putExtra("allenia_sdk_sub_id", sdkSubId);
				intent.putExtra("allenia_sdk_deviceId",
						deviceId);
				intent.putExtra("search_key", key);
				intent.putExtra("related_keys", keys);
				intent.putExtra("hide_input", hideInput);
				intent.putExtra("hide_more_dictionary",
						hideMoreDictionary);
				intent.putExtra("click_x", x);
				intent.putExtra("click_y", y);
				intent.putExtra("click_up_y", upY);
				intent.putExtra("click_down_y", downY);
				intent.putExtra("allenia_flag_fullscreen",
						fullscreen);
				// NEW_TASK lets startActivity work when the context is not an Activity, such as an
				// application context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 弹出查词界面
	 * 
	 * @param context
	 * @param key
	 * @param fullscreen
	 */
	public void searchWord(Context context, String key, String keys,
			boolean fullscreen) {
		searchWord(context, key, keys, 0, 0, 0, 0, fullscreen);
	}

	/**
	 *合作伙伴自定义id
	 * @param sdk_sub_id
	 */
	public void setAllenia_sdk_sub_id(String sdk_sub_id) {
		// This value is sent as allenia_sdk_sub_id with later searches and download URLs.
		this.sdkSubId = sdk_sub_id;
	}

	// 查询断词
	public AlleniaSplitResult splitWord(Context context, String content,
			int offset, int type, String dictPath) {
		// Invalid input returns null; any valid input returns a non-null result, at worst the
		// single-character default.
		if (context == null || StringUtil.isEmpty(content) || offset < 0
				|| offset >= content.length()) {
			return null;
		}

		// 默认情况下，将当前offset包含的字符当做查询结果
		char ch = content.charAt(offset);
		AlleniaSplitResult defaultValue = new AlleniaSplitResult();
		defaultValue.key = String.valueOf(ch);
		defaultValue.start = offset;
		defaultValue.end = offset + 1;
		AlleniaSplitResult result = null;
		// Type 1 splits locally by character class; type 2 uses the DictionaryLookup segmenter,
		// then the content provider. Any other type returns the default.
		if (type == 1) {
			try {
				int charType = StringUtil.getCharType(ch);
				// charType 1 keeps the single character, -1 expands letter and digit runs, and 0
				// uses the split dictionary. Any other value leaves result null.
				if (charType == 1) {
					result = defaultValue;
				} else if (charType == -1) {
					// 处理单词模式
					if (StringUtil.isLetter(ch) || StringUtil.isDigit(ch)) {
						result = expandKeyRange(defaultValue, content, offset);
					} else {
						result = defaultValue;
					}
				} else if (charType == 0) {
					if (context != null) {
						SplitDictManager dict = SplitDictManager.getInstance(
								context, dictPath);

						// When the split dictionary is not ready, result stays null and the
						// default is returned.
						if (dict.isReady()) {
							result = splitByLocalDict(dict, defaultValue,
									content, offset);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logError(TAG, e);
			}
		} else if (type == 2) {
			DictionaryLookup dict = DictionaryLookup.getInstance(FileUtil
					.getDataDir(context));
			if (dict != null) {
				result = dict.segmentAt(content, offset);
			}

			// 无结果
			if (result == null || !result.split) {
				AlleniaSplitResult newResult = querySplitFromProvider(context,
						content, offset);
				if (newResult != null) {
					result = newResult;
				}
			}
		}

		if (result != null) {
			defaultValue = result;
		}

		return defaultValue;
	}

}
