/*
 * Groups hashing, signing and native decoding helpers. The MD5 builders salt the input, some also
 * add the client id from PreferenceStore, and they return hex from StringUtil.toHexPadded, or an
 * empty string if hashing throws. The Dcalc wrappers report failures, including thrown Errors, to
 * StatisticsUtil, with the native library status added for Errors. verifyIdentity compares stored
 * and current device fields and reports any mismatch.
 */
package cn.soldedor.android.pro.util;

import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.settings.DeviceStore;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.telleto.android.dcalc.Dcalc;

import java.security.MessageDigest;
import java.util.Random;

public class SecureUtil {

	public static int randomInt() {
		int time = 0;
		Random ran = new Random();
		// Returns a value in 0..65534, since the bound passed to nextInt is exclusive.
		time = ran.nextInt(65535);
		return time;
	}

	public static String md5(String input) {
		String result = "";

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the default charset; a null input throws here, is caught, and returns
			// the empty string.
			byte[] out = md.digest(input.getBytes());

			result = StringUtil.toHexPadded(out);
		} catch (Exception e) {
			LogUtil.logException("SecureUtil", e);
		}

		return result;
	}
	
	/**
	 * finger is last in this signature but is passed first to dcalc3. A null result is recorded
	 * with the joined arguments; an Exception or Error is logged and recorded as well. Every
	 * failure returns null.
	 */
	public static String dcalcDecrypt(String first, String second, String third, String finger) {
		String s = first + " " + second + " " + third + " " + finger;

		String result = null;
		try {
			result = Dcalc.dcalc3(finger, first, second, third, "YOUR_DCALC3_KEY");
			if (result == null) {
			    StatisticsUtil.getInstance().recordException("DCLNU", s, "error");
			}
		} catch (Exception e) {
			LogUtil.logException("SecureUtil", e);
			StatisticsUtil.getInstance().recordException("DCL", s + "  " + e.getMessage(), "error");
		} catch (Error e) {
			LogUtil.logException("SecureUtil", e);
			String errorStatus = DataManager.getNativeLibStatus(3);
			StatisticsUtil.getInstance().recordException("DCL", errorStatus + "  " + s + e.getMessage(), "error");
		}

		return result;
	}
	
	public static String decryptToString(byte[] bytes) {
		String col1 = null;

		try {
			int[] data3 = new int[1];
			// dcalc2 writes a flag into data3[0]. When the flag is nonzero, the output is inflated
			// before being turned into a String. Any failure returns null.
			byte[] cor1 = Dcalc.dcalc2(bytes, bytes.length, "YOUR_DCALC2_KEY", data3);

			if (cor1 != null) {
				if (data3[0] != 0) {
					byte[] cor2 = ZipUtils.inflate(cor1);

					col1 = new String(cor2);
				} else {
					col1 = new String(cor1);
				}
			}
		} catch (Exception e) {
			LogUtil.logException("SecureUtil", e);
		} catch (Error e) {
			LogUtil.logException("SecureUtil", e);
			String errorStatus = DataManager.getNativeLibStatus(3);
			StatisticsUtil.getInstance().recordException("DCL", errorStatus + " " + e.getMessage(), "error");
		}

		return col1;
	}

	/**
	 * Compares the board, brand and CPU ABI stored in DeviceStore with DeviceInfo. For the Android
	 * id, a stored value with "|" after its first character is cut before the bar and compared
	 * with the raw current id; otherwise it is compared with the MD5 of the current id, and the
	 * report gets an MD marker. Any mismatch reports both sets of values; nothing is returned.
	 */
	public static void verifyIdentity(DeviceStore ds, DeviceInfo deviceInfo) {
		try {
			String ep = ds.getBuildBoard();
			String er = ds.getBuildBrand();
			String ei = ds.getCpuAbi();
			String eo = ds.getAndroidId();

			String ea1 = deviceInfo.getBuildBoard();
			String ea2 = deviceInfo.getBuildBrand();
			String ea3 = deviceInfo.getCpuAbi();
			String ea4 = deviceInfo.getAndroidId();

			boolean euStatus = false;
			boolean euAid = false;

			if (!ds.getBuildBoard().equals(ea1)) {
				euStatus = true;
			}
			if (!er.equals(ea2)) {
				euStatus = true;
			}
			if (!ei.equals(ea3)) {
				euStatus = true;
			}

			int index = eo.indexOf("|");
			if (index > 0) {
				// Example: a stored "abc|x" becomes "abc".
				eo = eo.substring(0, index);
			} else {
				ea4 = StringUtil.md5Text(ea4);
				euAid = true;
			}

			LogUtil.logError("SecureUtil", "oldAndroid_id = " + eo);

			if (!eo.equals(ea4)) {
				euStatus = true;
			}

			if (euStatus) {
				LogUtil.logError("checkInputArgs", "输入参数异常");
				StringBuffer str = new StringBuffer();
				str.append("A1:").append(ep).append("  ");
				str.append("B1:").append(er).append("  ");
				str.append("C1:").append(ei).append("  ");
				str.append("D1:").append(eo).append("  ");

				str.append("A2:").append(ea1).append("  ");
				str.append("B2:").append(ea2).append("  ");
				str.append("C2:").append(ea3).append("  ");
				str.append("D2:").append(ea4);
				if (euAid) {
					str.append("  MD");
				}
				
				StatisticsUtil.getInstance().recordException("DIAE", str.toString(), "error");
			}
		} catch (Exception e) {
			LogUtil.logException("SecureUtil", e);
		}
	}

	// 对称加解密：用由密钥生成的伪随机序列逐字节异或
	public static byte[] xorCipher(byte[] data, int key1, int key2) {
		// Null or empty input is returned as is. Otherwise the array is changed in place and also
		// returned.
		if (data == null || data.length == 0) {
			return data;
		}

		int key = (key1 ^ key2);

		int a = 23;
		int b = 33;
		int m = 968745;
		// The seed folds the combined key: the high 16 bits plus the low 16 bits. Example:
		// key1=0x00010002 and key2=0 give 1 + 2 = 3.
		int pre = (key >> 16) + (key & 0x0000FFFF);

		int cur = 0;
		int temp = 0;

		for (int i = 0; i < data.length; i++) {
			// A linear congruential step; each byte is XORed with the low 8 bits of the new state,
			// so running the same keys over the output restores the input. With pre=3 the first
			// state is (3*23+33)%968745 = 102.
			temp = (pre * a + b) % m;
			cur = temp ^ data[i];

			data[i] = (byte) (cur & 0xFF);

			pre = temp;
		}

		return data;
	}

	// 生成签名
	public static String buildSignature(String data) {
		String result = "";

		String salt = "YOUR_TOKEN_SALT";
		// Salt first and client id last, the same layout as buildToken, so both give the same
		// value for the same input.
		data = salt + data + PreferenceStore.getInstance().getClientId();

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] out = md.digest(data.getBytes());

			result = "n" + StringUtil.toHexPadded(out);
		} catch (Exception e) {
			LogUtil.logException("SecureUtil", e);
		}

		return result;
	}

	// zip+dcl
	public static byte[] decryptBytes(byte[] bytes) {
		byte[] col1 = null;

		if (StringUtil.isEmptyBytes(bytes)) {
			return null;
		}

		try {
			// The input is compressed before it reaches dcalc1. Empty input, or empty compressed
			// output, returns null.
			byte[] cor1 = ZipUtils.deflate(bytes);

			if (StringUtil.isEmptyBytes(cor1)) {
				return null;
			}

			byte[] cor2 = Dcalc.dcalc1(cor1, cor1.length, "YOUR_DCALC1_KEY", 1, 1, 1, 0);
			col1 = cor2;
		} catch (Exception e) {
			LogUtil.logException("SecureUtil", e);
		} catch (Error e) {
			LogUtil.logException("SecureUtil", e);
			String errorStatus = DataManager.getNativeLibStatus(3);
			StatisticsUtil.getInstance().recordException("DCL", errorStatus + " " + e.getMessage(), "error");
		}

		return col1;
	}

	public static String buildToken(String str) {
		String token = "";

		String salt = "YOUR_TOKEN_SALT";
		str = salt + str + PreferenceStore.getInstance().getClientId();

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] out = md.digest(str.getBytes());

			token = "n" + StringUtil.toHexPadded(out);
		} catch (Exception e) {
			LogUtil.logException("SecureUtil", e);
		}

		return token;
	}
	
	public static String buildTokenReversed(String str) {
		String token = "";

		String salt = "YOUR_TOKEN_SALT";
		// Puts the client id before the data, so the token differs from buildToken's for the same
		// input.
		str = salt + PreferenceStore.getInstance().getClientId() + str;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] out = md.digest(str.getBytes());

			token = "n" + StringUtil.toHexPadded(out);
		} catch (Exception e) {
			LogUtil.logException("SecureUtil", e);
		}

		return token;
	}

	public static String buildChecksum(String data) {
		String result = "";

		String salt = "YOUR_CHECKSUM_SALT";
		// Salt only, with no client id and no "n" prefix.
		data = salt + data;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] out = md.digest(data.getBytes());

			result = StringUtil.toHexPadded(out);
		} catch (Exception e) {
			LogUtil.logException("SecureUtil", e);
		}

		return result;
	}

	public static String md5Digest(String text) {
		String result = "";

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// An unsalted MD5, the same as md5.
			byte[] out = md.digest(text.getBytes());

			result = StringUtil.toHexPadded(out);
		} catch (Exception e) {
			LogUtil.logException("SecureUtil", e);
		}

		return result;
	}

	// 生成签名
    public static String buildTimestampedToken(String data) {
        String result = "";

        int nonce = (new Random()).nextInt(65535);
        long timestamp = TimeUtil.getCurrentTimeMillis();

        // The result is data|nonce.timestamp|md5(data + nonce.timestamp + salt). Example: data
        // "a", nonce 42 and time 1000 give "a|42.1000|" followed by the MD5 of "a42.1000" plus the
        // salt.
        String ns = "" + nonce + "." + timestamp;
        String salt = "YOUR_CHECKSUM_SALT";

        String ss = StringUtil.md5Text(data + ns + salt);

        result = data + "|" + ns + "|" + ss;

        return result;
    }
}
