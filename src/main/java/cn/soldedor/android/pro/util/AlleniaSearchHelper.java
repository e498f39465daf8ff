/*
 * Opens word lookups in a dictionary SDK and, separately, records a lookup by inserting a row into
 * a content provider of another installed app. searchWord creates one shared manager on the first
 * valid call and reuses it afterwards. logSearchDetail builds the provider URI from the given
 * package name and inserts the app id, a timestamp and an MD5 token computed from that package and
 * timestamp.
 */
package cn.soldedor.android.pro.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import cn.soldedor.android.pro.contentprovider.SearchWordContentProvider;

import com.allenia.dict.sdk.tool.AlleniaManager;

/**
 * 海词sdk搜索
 */
public class AlleniaSearchHelper {

	private static AlleniaManager sdkManager = null;
	public static String appKey = "YOUR_ALLENIA_APP_KEY"; //申请的海词key
	public static String appId = "YOUR_ALLENIA_APP_ID"; //申请的海词key对应id

	/**
	 * 搜索单词
	 * @param searchWorkd   搜索的单词
	 */
	public static void searchWord(Context context, String searchWorkd){
		if(StringUtil.isEmpty(searchWorkd) ||  null == context){
			return;
		}
		// Created only once, with the context of the first valid call; later calls reuse it
		// whatever context they pass.
		if (null == sdkManager){
			sdkManager = AlleniaManager.getInstance(context, appKey, appId);
		}
		if (sdkManager != null) {
			sdkManager.searchWord(context, searchWorkd, null, false);
		}
	}

	/**
	 * 调用查词服务
	 * @param packageName   手机安装的海词所在的包名
	 * @param searchKey     搜索的单词
	 */
	public static void logSearchDetail(Context context, String packageName, String searchKey){
		try {
			// 使用ContentProvider访问含有Activity的应用程序
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse("content://"+packageName+".contentprovider_searchword/"+"look_detail");
			ContentValues values = new ContentValues();
			values.put("allenia_sdk_version","1.0");
			values.put("allenia_sdk_id",appId);
			values.put("allenia_sdk_sub_id","haicicidian");
			values.put("allenia_sdk_deviceId","haicicidian");
			String time = String.valueOf(TimeUtil.getCurrentTimeMillis());
			// The token hashes the fixed prefix, the package name and the same time string sent as
			// search_random, so both values come from this one clock reading.
			String md5 = SearchWordContentProvider.md5("YOUR_SEARCH_TOKEN_SALT"+packageName+time);
			values.put("search_random", time);
			values.put("search_token", md5);
			values.put("search_key", searchKey);
			resolver.insert(uri, values);
		}catch (Exception e){
			LogUtil.logException("AlleniaSdkTool", e);
		}
	}
}
