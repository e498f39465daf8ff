/*
 * Public-field holder for a word card: headword, pinyin, definitions, examples, grammar detail and
 * phrases.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

public class WordCard {
	
	public String headword;
	
	public String pinyin;
	
	public List definitions;
	
	public List examples;
	
	public GrammarDetail grammar;
	
	public List phrases;

	public WordCard() {
		this.headword = null;
		this.pinyin = null;
		this.definitions = null;
		this.examples = null;
		this.grammar = null;
		this.phrases = null;
	}

	/**
	 * Headword alone counts here. Lists count when StringUtil reports them non-empty, and grammar
	 * counts when it is non-null.
	 */
	public boolean hasContent() {
		return !StringUtil.isEmpty(this.headword)
				|| !StringUtil.isEmpty(this.pinyin)
				|| !StringUtil.isListEmpty(this.definitions)
				|| !StringUtil.isListEmpty(this.examples)
				|| this.grammar != null
				|| !StringUtil.isListEmpty(this.phrases);
	}

}
