/*
 * Public start and end strings, both null until assigned.
 */
package cn.soldedor.android.pro.dictionary;

public class WordRangePair {
	public String start = null;
	public String end = null;
}
