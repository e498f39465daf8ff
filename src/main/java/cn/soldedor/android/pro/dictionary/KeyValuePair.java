/*
 * A string key with its string value; WordLookup.findValue searches lists of these.
 */
package cn.soldedor.android.pro.dictionary;

public class KeyValuePair {

    public String key = null;
    public String value = null;

}
