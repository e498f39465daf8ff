/*
 * Public key and value strings with no default other than null.
 */
package cn.soldedor.android.pro.dictionary;

public class WordKeyValue {
	public String key;
	public String value;
}
