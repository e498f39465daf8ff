package cn.soldedor.android.pro.dictionary;

/**
 * A CET exam example or practice: Chinese, English and its source.
 */
public class CetExample {
	public String chinese;
	public String english;
	public String source;
}
