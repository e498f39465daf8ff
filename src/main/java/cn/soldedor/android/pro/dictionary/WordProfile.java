/*
 * Mutable holder for a full word profile: headword, definitions, synonyms, antonyms, examples, a
 * GrammarNote, phrases, idioms, notes and related words. Each list is stored and returned by
 * reference through its setter and getter. hasContent decides whether the profile has anything
 * beyond a headword to show.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

public class WordProfile {
	
	private String headword;
	private List definitions;
	private List synonyms;
	private List antonyms;
	private List examples;
	private GrammarNote grammar;
	private List phrases;
	private List idioms;
	private List notes;
	/**
	 * Related words as a list, set through setRelated and counted by hasContent when non-empty.
	 */
	private List related;

	public WordProfile() {
		this.headword = null;
		this.definitions = null;

		this.synonyms = null;

		this.antonyms = null;

		this.examples = null;

		this.grammar = null;

		this.phrases = null;

		this.idioms = null;

		this.notes = null;

		this.related = null;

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
	 * Checks eight lists and grammar but not the headword, so a profile with only a headword
	 * returns false. Any non-null GrammarNote gives true even when every list is null or empty.
	 */
	public boolean hasContent() {
		return !StringUtil.isListEmpty(this.definitions)
				|| !StringUtil.isListEmpty(this.synonyms)
				|| !StringUtil.isListEmpty(this.antonyms)
				|| !StringUtil.isListEmpty(this.examples) || this.grammar != null
				|| !StringUtil.isListEmpty(this.phrases)
				|| !StringUtil.isListEmpty(this.idioms)
				|| !StringUtil.isListEmpty(this.notes)
				|| !StringUtil.isListEmpty(this.related);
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

	public List getExamples() {
		return this.examples;
	}

	public void setPhrases(List phrases) {
		this.phrases = phrases;
	}

	public List getPhrases() {
		return this.phrases;
	}

	public void setIdioms(List idioms) {
		this.idioms = idioms;
	}

	public List getIdioms() {
		return this.idioms;
	}

	public void setNotes(List notes) {
		this.notes = notes;
	}

	public List getNotes() {
		return this.notes;
	}

	public void setRelated(List related) {
		this.related = related;
	}

	public List getRelated() {
		return this.related;
	}

	public GrammarNote getGrammar() {
		return this.grammar;
	}

}
