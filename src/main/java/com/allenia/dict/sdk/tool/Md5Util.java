/*
 * Hashes a string with MD5 and writes the digest as lowercase hex.
 */
package com.allenia.dict.sdk.tool;

import java.security.MessageDigest;

public class Md5Util {
	/**
	 * @param value
	 * @return md5 value
	 */
	public static String md5(String value) {
		// When StringUtil.isEmpty accepts the input, or the digest throws, the input itself is
		// returned instead of a hash.
		String encodeString = value;
		try {
			if (!StringUtil.isEmpty(encodeString)) {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				byte[] md5Bytes = md5.digest(encodeString.getBytes());
				encodeString = toHex(md5Bytes);
			}
		} catch (Exception e) {
		}
		return encodeString;
	}

	/**
	 * @param hash
	 * @return hex string of hash
	 */
	public static String toHex(byte[] hash) {
		String ret = "";
		for (int i = 0; i < hash.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) drops the first one, so byte
			// 0x0a becomes "0a" rather than "a".
			ret += Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1);
		}
		return ret;
	}
}
