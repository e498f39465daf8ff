/*
 * Parses a JSON message response into a list of Message2 objects, keeping only those that report
 * valid.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.message.Message2;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @功能:解析用户消息
 */
public class UserMessageParser {

	/**
	 * 解析接口拉到的json数据
	 */
	public static List parseUserMessages(String json) {
		if (StringUtil.isEmpty(json)){
			return null;
		}
		List msgs = null;
		try {
			JSONObject obj = (JSONObject) new JSONTokener(json).nextValue();
			// 解析状态
			String state = JsonParserUtil.getString(obj, "state");
			// A missing state reads as "" through getString, so parsing continues, and only "0"
			// and "2" stop it with null.
			if ("0".equals(state)) {
				return null;
			} else if ("2".equals(state)) {
				return null;
			}
			JSONArray ar = JsonParserUtil.getChildArray(obj, "msgs");
			// A missing or empty msgs array gives an empty list rather than null.
			if (!JsonParserUtil.isNotEmpty(ar)) {
				return new ArrayList();
			}
			JSONObject item = null;
			Message2 ms = null;
			for (int i = 0; i < ar.length(); i++) {
				item = ar.getJSONObject(i);
				ms = new Message2();
				// Missing fields come back as -1 for mid and t and "" for c, and Message2.isValid
				// decides whether the item is kept.
				ms.setMid(JsonParserUtil.getLong(item, "mid"));
				ms.setContent(JsonParserUtil.getString(item, "c"));
				ms.setType(JsonParserUtil.getInt(item, "t"));
				if (ms.isValid()) {
					if (msgs == null) {
						msgs = new ArrayList();
					}
					msgs.add(ms);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a non-object element or top-level value, discards collected
			// messages and returns null. The result is also null when no item is valid.
			msgs = null;
			LogUtil.logException("UserMessageParser", e);
		}
		return msgs;
	}

}
