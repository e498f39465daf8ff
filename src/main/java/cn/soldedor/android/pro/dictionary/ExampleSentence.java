package cn.soldedor.android.pro.dictionary;

/**
 * An exam example sentence: English, Chinese and its source.
 */
public class ExampleSentence {
	public String english;
	public String chinese;
	public String source;
}
