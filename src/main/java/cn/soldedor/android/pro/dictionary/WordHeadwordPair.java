/*
 * Public headword and translation strings, both null until assigned.
 */
package cn.soldedor.android.pro.dictionary;

public class WordHeadwordPair {
	public String headword = null;
	public String translation = null;
}
