/*
 * Declares the SDK's three native routines, implemented in the library loaded at class
 * initialization; a load failure is only logged as a warning, so each native call then fails when
 * invoked.
 */
package com.allenia.dict.sdk.dcalc;

import com.allenia.dict.sdk.tool.LogUtil;

public class Dcalc {
	private static final String TAG = "DCALC";
	static {
		try {
			System.loadLibrary("allenia_sdk");
		} catch (Error e) {
			LogUtil.logWarn(TAG, e.toString());
		}
	}

	public native static byte[] dcalc1(byte[] key, int ple, final String input, int ebits, 
			int ccount, int klen, int cfg);

	public native static byte[] dcalc2(byte[] data, final int offset, final String salt, final int[] vars);

	public native static String dcalc3(final String user, final String passwd, 
			final String key, final String value, final String cfg);
}
