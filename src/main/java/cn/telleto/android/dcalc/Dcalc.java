/*
 * Exposes three native routines, implemented in the native library loaded once when the class
 * initializes, plus two Java overloads that call the native forms with a trailing 0. A failed load
 * is only logged, so the class still initializes and each native call then fails when invoked.
 */
package cn.telleto.android.dcalc;

import android.util.Log;

public class Dcalc {
	private static final String TAG = "DCALC";
	static {
		try {
			System.loadLibrary("dcalc");
		} catch (Error e) {
			Log.e(TAG, e.toString());
		}
	}

	public native static byte[] dcalc1(byte[] key, int ple, final String input, int ebits, 
			int ccount, int klen, int cfg, int pesize);
	public static byte[] dcalc1(byte[] key, int ple, final String input, int ebits, 
			int ccount, int klen, int cfg){
		// pesize is fixed at 0 here; callers needing another value use the eight-argument native
		// form.
		return dcalc1(key, ple, input, ebits, ccount, klen, cfg, 0);
	}

	public native static byte[] dcalc2(byte[] data, final int offset, final String salt, final int[] vars, final int count);
	public static byte[] dcalc2(byte[] data, final int offset, final String salt, final int[] vars){
		// count is fixed at 0 here; callers needing another value use the five-argument native
		// form.
		return dcalc2(data, offset, salt, vars, 0);
	}

	public native static String dcalc3(final String user, final String passwd, 
			final String key, final String value, final String cfg);
}
