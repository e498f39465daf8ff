/*
 * Stores string and long settings in one private SharedPreferences file through a single shared
 * instance that is created on first use. Each write is committed synchronously before the call
 * returns.
 */
package com.allenia.dict.sdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {

	private static ConfigStore instance = null;

	private SharedPreferences prefs = null;

	private ConfigStore(Context context) {
		prefs = context.getSharedPreferences("haci_sdk_configure", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when context is null. Otherwise the first call builds the instance from that
	 * context, and later calls reuse it whatever context they pass.
	 */
	public static ConfigStore getInstance(Context context) {
		ConfigStore store = null;

		if (context != null) {
			if (instance == null) {
				instance = new ConfigStore(context);
			}
			store = instance;
		}

		return store;
	}

	public String getString(String key) {
		// Missing keys give null here and 0 from getLong.
		return prefs.getString(key, null);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putString(key, value);
		e.commit();
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putLong(key, value);
		e.commit();
	}

}
