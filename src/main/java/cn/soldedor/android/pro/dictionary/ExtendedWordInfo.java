/*
 * Mutable holder for extended information on a word: headword, pinyin, definitions, synonyms,
 * antonyms, examples, phrases, a GrammarNote and notes. Values go in through setters and come out
 * through getters as the same references, and hasContent reports whether any filled-in part is
 * worth showing.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

public class ExtendedWordInfo {
	
	private String headword;
	private List definitions;
	private List synonyms;
	private List antonyms;
	private List examples;
	private List phrases;
	private GrammarNote grammar;
	private List notes;
	private String pinyin;

	public ExtendedWordInfo() {
		this.headword = null;
		this.definitions = null;
		this.pinyin = null;
		this.synonyms = null;

		this.antonyms = null;

		this.examples = null;

		this.phrases = null;

		this.grammar = null;

		this.notes = null;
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
	 * Headword is not checked, so an object with only a headword set returns false. Pinyin and the
	 * lists count when StringUtil reports them non-empty, and grammar counts whenever it is
	 * non-null. Example: pinyin set and every list null gives true.
	 */
	public boolean hasContent() {
		return !StringUtil.isEmpty(this.pinyin)
				|| !StringUtil.isListEmpty(this.definitions)
				|| !StringUtil.isListEmpty(this.synonyms)
				|| !StringUtil.isListEmpty(this.antonyms)
				|| !StringUtil.isListEmpty(this.examples) || this.grammar != null
				|| !StringUtil.isListEmpty(this.phrases)
				|| !StringUtil.isListEmpty(this.notes);
	}

	public List getDefinitions() {
		return this.definitions;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setSynonyms(List synonyms) {
		this.synonyms = synonyms;
	}

	public String getPinyin() {
		return this.pinyin;
	}

	public void setAntonyms(List antonyms) {
		this.antonyms = antonyms;
	}

	public List getSynonyms() {
		return this.synonyms;
	}

	public void setExamples(List examples) {
		this.examples = examples;
	}

	public List getAntonyms() {
		return this.antonyms;
	}

	public void setPhrases(List phrases) {
		this.phrases = phrases;
	}

	public List getExamples() {

		return this.examples;
	}

	public void setNotes(List notes) {
		this.notes = notes;
	}

	public List getPhrases() {
		return this.phrases;
	}

	public GrammarNote getGrammar() {
		return this.grammar;
	}

	public List getNotes() {
		return this.notes;
	}

}
