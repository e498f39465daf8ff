package cn.soldedor.android.pro.dictionary;

/**
 * An example of a Chinese word sense: text and source.
 */
public class HanyuExample {
	public String text;
	public String source;
}
