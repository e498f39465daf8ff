package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A vocabulary group: title and lines.
 */
public class VocabularyItem {
	public String title;
	public List lines;
}
