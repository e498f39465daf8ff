/*
 * Pair of public strings, original and converted, both null at first.
 */
package cn.soldedor.android.pro.dictionary;

public class WordOriginalPair {
	public String original = null;
	public String converted = null;
}
