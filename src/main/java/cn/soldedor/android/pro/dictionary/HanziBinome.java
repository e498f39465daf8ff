package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A two-character word under a hanzi reading: pinyin, word and senses.
 */
public class HanziBinome {
	public String pinyin;
	public String word;
	public List senses;
}
