/*
 * Holder for a word with its pinyin, explanation, offset, length and source.
 */
package cn.soldedor.android.pro.dictionary;

public class WordRecord {
	
	public String word;
	public String pinyin;
	public String explanation;
	public int offset;
	public int length;
	public String source;

}
