package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A gaokao phrase: English, Chinese and example pairs.
 */
public class GaokaoPhrase {
	public String english;
	public String chinese;
	public List examples;
}
