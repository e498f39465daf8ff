/*
 * Mutable holder for one sense of a word: headword, definitions, synonyms, antonyms, a
 * GrammarNote, examples and phrases. Setters store references and getters hand back the same ones,
 * so the caller and this object share each list.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

public class WordSense {
	
	private String headword;
	private List definitions;
	private List synonyms;
	private List antonyms;
	private GrammarNote grammar;
	private List examples;
	private List phrases;

	public WordSense() {
		this.headword = null;
		this.definitions = null;
		
		this.synonyms = null;
		
		this.antonyms = null;
		
		this.grammar = null;
		
		this.examples = null;
		
		this.phrases = null;
	}

	public void setGrammar(GrammarNote grammar) {
		this.grammar = grammar;
	}

	public void setHeadword(String headword) {
		this.headword = headword;
	}

	public void setDefinitions(List definitions) {
		this.definitions = definitions;
	}

	/**
	 * Headword is ignored, so a sense carrying only its headword reports false. Each list counts
	 * once StringUtil reports it non-empty, and grammar counts whenever it is non-null. Example:
	 * definitions holding one item gives true.
	 */
	public boolean hasContent() {
		return !StringUtil.isListEmpty(this.definitions)
				|| !StringUtil.isListEmpty(this.synonyms)
				|| !StringUtil.isListEmpty(this.antonyms)
				|| this.grammar != null
				|| !StringUtil.isListEmpty(this.examples)
				|| !StringUtil.isListEmpty(this.phrases);
	}

	public List getDefinitions() {
		return this.definitions;
	}

	public void setSynonyms(List synonyms) {
		this.synonyms = synonyms;
	}

	public List getSynonyms() {
		return this.synonyms;
	}

	public void setAntonyms(List antonyms) {
		this.antonyms = antonyms;
	}

	public List getAntonyms() {
		return this.antonyms;
	}

	public void setExamples(List examples) {
		this.examples = examples;
	}

	public GrammarNote getGrammar() {
		return this.grammar;
	}

	public void setPhrases(List phrases) {
		this.phrases = phrases;
	}

	public List getExamples() {
		return this.examples;
	}

	public List getPhrases() {
		return this.phrases;
	}

}
