package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A set of words told apart: title and definitions.
 */
public class WordDiffSet {
	public String title;
	public List items;
}
