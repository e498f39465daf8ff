package cn.soldedor.android.pro.dictionary;

/**
 * An Oxford example sentence: text, translation, sound code and where the headword stands in it.
 */
public class OxfordExample {
	public String text;
	public String translation;
	public String soundCode;
	public int position;
	public int offset;
}
