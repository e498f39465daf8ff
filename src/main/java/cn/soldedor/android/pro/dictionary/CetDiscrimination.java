package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A CET discrimination block: the word, a summary and its items.
 */
public class CetDiscrimination {
	public String word;
	public String summary;
	public List items;
}
