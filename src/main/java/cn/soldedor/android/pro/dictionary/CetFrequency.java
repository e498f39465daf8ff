package cn.soldedor.android.pro.dictionary;

/**
 * How often a word came up in each part of the CET exams.
 */
public class CetFrequency {
	public String cloze;
	public String reading;
	public String listening;
	public String translation;
	public String title;
}
