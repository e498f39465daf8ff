/*
 * Holder for a word, its reading, its start and end indexes and its meaning.
 */
package cn.soldedor.android.pro.dictionary;

public class WordMeta {
	
	public String word;
	public String reading;
	public int startIndex;
	public int endIndex;
	public String meaning;

}
