package cn.soldedor.android.pro.dictionary;

/**
 * A word's exam-frequency note: a title and how often the word comes up in each part of the exam.
 */
public class GrammarNote {

	public String title;
	public String cloze;
	public String reading;
	public String translation;
	public String listening;
	public String pinxie;
	public String duanwen;
	public String danxuan;

}
