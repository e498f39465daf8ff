/*
 * Related headword with a note, pronunciation, examples and synonyms; hasContent looks only at the
 * two lists and ignores the headword, note and pronunciation.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class WordRelatedEntry {
	public String headword = null;
	public String note = null;
	public WordPronunciation pronunciation = null;
	public List examples = null;
	public List synonyms = null;

	public boolean hasContent() {
		return (!StringUtil.isListEmpty(this.examples))
				|| (!StringUtil.isListEmpty(this.synonyms));
	}
}
