/*
 * Turns a JSON array of hot-word objects into HotWord records, cutting create_time down to its
 * date part and deriving an id from it. Empty text, an empty array or any parse error gives null.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.dictionary.HotWord;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordParser {

	/**
	 * 解析热词列表
	 */
	public static List<HotWord> parseHotWords(String jsonText) {
		List<HotWord> mApkModules = null;
		if (StringUtil.isEmpty(jsonText)) {
			return mApkModules;
		}
		try {
			// Throws when the text is not a JSON array; the catch turns that into null.
			JSONArray array = new JSONArray(jsonText);
			if(array == null || array.length() <= 0){
				return mApkModules;
			}
			mApkModules = null;
			JSONObject modelObject = null;
			HotWord mApkModule = null;
			for (int i = 0; i < array.length(); i++) {
				modelObject = array.getJSONObject(i);
				if(modelObject == null){
					continue;
				}
				mApkModule = new HotWord();

				mApkModule.imageUrl = JsonParserUtil.getString(modelObject, "image");
				mApkModule.word = JsonParserUtil.getString(modelObject, "en_word");
				mApkModule.translation = JsonParserUtil.getString(modelObject, "zh_word");
				mApkModule.shareUrl = JsonParserUtil.getString(modelObject, "url");
				mApkModule.content = JsonParserUtil.getString(modelObject, "content");
				mApkModule.createTime = JsonParserUtil.getString(modelObject, "create_time");
				mApkModule.explanation = JsonParserUtil.getString(modelObject, "title");
				mApkModule.source = JsonParserUtil.getString(modelObject, "summary");
				
				// "YYYY-MM-DD hh:mm" leaves createTime "YYYY-MM-DD" and id "YYYYMMDD"; with no
				// space past index 0, id stays unset and createTime is kept whole.
				if(!StringUtil.isEmpty(mApkModule.createTime)){
					int index = mApkModule.createTime.indexOf(" ");
					if(index > 0){
						mApkModule.id = mApkModule.createTime.substring(0, index);
						mApkModule.createTime = mApkModule.id;
						mApkModule.id = mApkModule.id.replaceAll("-", "");
					}
				}
				
				if(mApkModules == null){
					mApkModules = new ArrayList<HotWord>();
				}
				mApkModules.add(mApkModule);
			}
		} catch (Exception e) {
			LogUtil.logException("HotWordParser", e);
			mApkModules = null;
		}
		
		return mApkModules;
	}
}
