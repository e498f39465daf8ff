package cn.soldedor.android.pro.dictionary;

/**
 * An example of a chengyu sense: text and source.
 */
public class ChengyuExample {
	public String text;
	public String source;
}
