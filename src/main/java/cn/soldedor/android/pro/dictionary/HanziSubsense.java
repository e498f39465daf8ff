package cn.soldedor.android.pro.dictionary;

/**
 * A sub-sense of a hanzi sense: definition and example.
 */
public class HanziSubsense {
	public String definition;
	public String example;
}
