package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * One sense of a hanzi reading: part of speech and sub-senses.
 */
public class HanziSense {
	public String pos;
	public List subsenses;
}
