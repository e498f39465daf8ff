package cn.soldedor.android.pro.localsearch;

/**
 * The word found under a touch: its text and where it starts and ends (end exclusive) in the text.
 */
public class WordItem {
	public String word;
	public int start;
	public int end;
}
