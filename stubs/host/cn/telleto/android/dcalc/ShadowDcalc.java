package cn.telleto.android.dcalc;

import java.security.MessageDigest;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native library libdcalc behind Dcalc, which can't be had on the host: dcalc1
 * and dcalc2 hand the bytes back as they are (dcalc2 reports them as not compressed), dcalc3
 * gives a stable digest of its arguments. No key is applied and nothing is decoded.
 */
@Implements(Dcalc.class)
public class ShadowDcalc {

	@Implementation
	protected static byte[] dcalc1(byte[] key, int ple, String input, int ebits, int ccount, int klen, int cfg,
			int pesize) {
		return Arrays.copyOf(key, ple);
	}

	@Implementation
	protected static byte[] dcalc2(byte[] data, int offset, String salt, int[] vars, int count) {
		vars[0] = 0;
		return Arrays.copyOf(data, offset);
	}

	@Implementation
	protected static String dcalc3(String user, String passwd, String key, String value, String cfg) {
		return digest(user + "\n" + passwd + "\n" + key + "\n" + value + "\n" + cfg);
	}

	public static String digest(String text) {
		try {
			StringBuilder builder = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
