/*
 * Builds signed request URLs for the SDK's download and online-search endpoints. Each builder
 * makes a token as the MD5 of the key followed by the current millisecond time, and it sends that
 * same time as the random parameter so the receiver can recompute the token. The Android ID is
 * appended only when a non-empty one is returned.
 */
package com.allenia.dict.sdk.tool;

import android.content.Context;

public class ApiUrls {

	public static String buildDownloadUrl(Context context,
			String sdkId, String key, String deviceId,
			String subId) {
		// One timestamp feeds both the token and the random parameter, because reading the clock
		// twice could make the two values differ.
		long time = System.currentTimeMillis();
		String tokenSource = key + time;
		String token = Md5Util.md5(tokenSource);
		StringBuilder builder = new StringBuilder(
				"http://client-api.example/dclient/sdkdl.php?");
		// The SDK ID, sub ID and device ID are appended exactly as given, without URL encoding.
		builder.append("sdk_id" + "=" + sdkId);
		builder.append("&sdk_sub_id" + "=" + subId);
		builder.append("&sdk_deviceid" + "=" + deviceId);
		builder.append("&dtype" + "=" + "dict");
		builder.append("&random" + "=" + time);
		builder.append("&pf" + "=" + "n");
		builder.append("&token" + "=" + token);
		String androidId = AlleniaManager.getAndroidId(context);
		if (!StringUtil.isEmpty(androidId))
			builder.append("&" + "ADID" + "=" + androidId);
		String url = builder.toString();
		return url;
	}

	/**
	 * dict下载地址
	 */
	public static String getDictDownloadUrl() {
		// This address is fixed and carries no token, device or Android ID parameters.
		String url = "http://download.example/d/get.php?type=allenia_sdk";
		return url;
	}

	public static String buildSearchUrl(Context context,
			String sdkId, String key, String deviceId,
			String subId, String query) {
		long time = System.currentTimeMillis();
		String tokenSource = key + time;
		String token = Md5Util.md5(tokenSource);
		StringBuilder builder = new StringBuilder(
				"http://search-api.example/sdkol.php?");
		// Only the query is URL-encoded as UTF-8. If encoding fails, urlEncode returns the raw
		// query text.
		builder.append("q" + "="
				+ StringUtil.urlEncode(query, "UTF-8"));
		builder.append("&sdk_id" + "=" + sdkId);
		builder.append("&sdk_sub_id" + "=" + subId);
		builder.append("&sdk_deviceid" + "=" + deviceId);
		builder.append("&dtype" + "=" + "dict");
		builder.append("&random" + "=" + time);
		builder.append("&pf" + "=" + "n");
		builder.append("&token" + "=" + token);
		String androidId = AlleniaManager.getAndroidId(context);
		if (!StringUtil.isEmpty(androidId))
			builder.append("&" + "ADID" + "=" + androidId);
		String url = builder.toString();
		return url;
	}

}
