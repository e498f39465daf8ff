/*
 * Builds the base ContentValues for provider requests; returns null when id, secret or device is
 * empty, but sub is not checked.
 */
package com.allenia.dict.sdk.tool;

import android.content.ContentValues;

public class RequestValuesFactory {

	public static ContentValues buildRequestValues(String id, String secret,
			String device, String sub) {
		if (StringUtil.isEmpty(id) || StringUtil.isEmpty(secret)
				|| StringUtil.isEmpty(device)) {
			return null;
		}
		String random = String.valueOf(System.currentTimeMillis());
		// The secret itself is not put in the values: secret s at millisecond 123 gives token md5
		// of s123, sent with random 123.
		String token = Md5Util.md5(secret + random);
		ContentValues cv = new ContentValues();
		cv.put(SdkConstants.SDK_VERSION_KEY, SdkConstants.SDK_PROTOCOL_VERSION);
		cv.put(SdkConstants.SDK_ID_KEY, id);
		cv.put(SdkConstants.SDK_SUB_ID_KEY, sub);
		cv.put(SdkConstants.SDK_DEVICE_ID_KEY, device);
		cv.put(SdkConstants.SEARCH_TOKEN_KEY, token);
		cv.put(SdkConstants.SEARCH_RANDOM_KEY, random);
		return cv;
	}

}
