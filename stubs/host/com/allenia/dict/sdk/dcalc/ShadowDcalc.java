package com.allenia.dict.sdk.dcalc;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native library liballenia_sdk behind the look-up SDK's Dcalc, which can't be
 * had on the host: the same pass-through as cn.telleto.android.dcalc.ShadowDcalc.
 */
@Implements(Dcalc.class)
public class ShadowDcalc {

	@Implementation
	protected static byte[] dcalc1(byte[] key, int ple, String input, int ebits, int ccount, int klen, int cfg) {
		return Arrays.copyOf(key, ple);
	}

	@Implementation
	protected static byte[] dcalc2(byte[] data, int offset, String salt, int[] vars) {
		vars[0] = 0;
		return Arrays.copyOf(data, offset);
	}

	@Implementation
	protected static String dcalc3(String user, String passwd, String key, String value, String cfg) {
		return cn.telleto.android.dcalc.ShadowDcalc.digest(user + "\n" + passwd + "\n" + key + "\n" + value + "\n" + cfg);
	}
}
