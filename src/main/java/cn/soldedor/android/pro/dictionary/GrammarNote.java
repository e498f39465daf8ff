package cn.soldedor.android.pro.dictionary;

/**
 * How often a word came up in each part of an exam: title, cloze, reading, translation,
 * listening, spelling (pinxie), short passage (duanwen) and single choice (danxuan).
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
