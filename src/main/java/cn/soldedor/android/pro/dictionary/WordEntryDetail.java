/*
 * Named entry with example and synonym lists; hasContent is true when either list is non-empty and
 * ignores the name.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class WordEntryDetail {
	public String name = null;
	public List examples = null;
	public List synonyms = null;

	public boolean hasContent() {
		return (!StringUtil.isListEmpty(this.synonyms))
				|| (!StringUtil.isListEmpty(this.examples));
	}
}
