/*
 * Turns the server's JSON for a daily item into a DailyBean, and reads its version and resource
 * list. parseDaily records the outcome in the bean's state, and getResMap indexes the res array by
 * file name.
 */
package cn.soldedor.android.pro.dailys.html;

import android.text.TextUtils;

import cn.soldedor.android.pro.dailys.beans.AuthInfo;
import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.parser.JsonParserUtil;
import cn.soldedor.android.pro.util.FileNameUtils;
import cn.soldedor.android.pro.util.LogUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyJsonParser {
	
	/**
	 * Returns null when any argument is empty. Otherwise state is 12 when the JSON does not parse,
	 * 13 when html is missing, and 14 when the bean is filled; type is set only once the JSON
	 * parses.
	 */
	public static DailyBean parseDaily(String jsonStr, String code, String date) {
		DailyBean bean = null;
		JSONObject json = null;
		
		if (!TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(date)) {
			json = JsonParserUtil.parseJsonObject(jsonStr);
			bean = new DailyBean();		
			
			if (json != null) {
				bean.type = code;		
				
				String content = JsonParserUtil.getString(json, "html");
				if (TextUtils.isEmpty(content)) {
					bean.state = "13";
				} else {
					bean.state = "14";
					
					bean.html = content;
					bean.ver = JsonParserUtil.getString(json, "ver");
					bean.pic = JsonParserUtil.getString(json, "pic");
					// The share key is stored in the favorite field.
					bean.favorite = JsonParserUtil.getString(json, "share");
					bean.dshare = JsonParserUtil.getString(json, "dshare");
					bean.dtext = JsonParserUtil.getString(json, "dtext");
					bean.dtitle = JsonParserUtil.getString(json, "dtitle");
					
					JSONArray resUrls = JsonParserUtil.getChildArray(json, "res");
					bean.res = JsonParserUtil.getStringArrayList(resUrls);
					
					bean.date = date;

					JSONObject authJson = JsonParserUtil.getChildObject(json, "auth");

					// auth is optional; without it authInfo stays unset.
					if (authJson != null) {
						AuthInfo authInfo = new AuthInfo();

						authInfo.label = JsonParserUtil.getString(authJson, "p");
						authInfo.source = JsonParserUtil.getString(authJson, "t");
						authInfo.url = JsonParserUtil.getString(authJson, "url");

						bean.authInfo = authInfo;
					}
				}
			} else {
				// Json解析错误
				bean.state = "12";
			}
		}
		
		return bean;
	}

	public static String getVersion(String jsonContent) {
		JSONObject json = null;

		// A parse failure is only printed, leaving json null for the lookup below.
		try {
			json = new JSONObject(jsonContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return JsonParserUtil.getString(json, "ver");
	}

	public static HashMap getResMap(String jsonStr, String code) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap resMap = new HashMap();
		String resUrl = null;
		JSONArray jsons = JsonParserUtil.getChildArray(json, "res");
		if (jsons != null) {
			LogUtil.logInfo("DailyJsonParser", "jsons " + jsons.length());
			for (int i = 0;i < jsons.length();i++) {
				try {
					resUrl = jsons.getString(i);
				} catch (JSONException e) {
					e.printStackTrace();
					resUrl = null;
				}
				LogUtil.logInfo("DailyJsonParser", "getResList:resUrl " + resUrl);

				if (!TextUtils.isEmpty(resUrl)) {
					// Keys come from FileNameUtils.getFileName, so of two URLs with the same key
					// only the later one stays; unreadable or empty entries are skipped.
					resMap.put(FileNameUtils.getFileName(resUrl), resUrl);
				}
			}
		}

		return resMap;
	}
}
