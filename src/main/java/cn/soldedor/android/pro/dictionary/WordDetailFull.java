/*
 * Stores a full dictionary entry, and isValid decides whether the entry has anything to show.
 * isValid also sets the flagged field that isFlagged reports, so isFlagged means nothing until
 * isValid has run.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class WordDetailFull {
	private String headword = null;
	private String pronunciation = null;
	private String partOfSpeech = null;
	private String definition = null;
	private String source = null;
	private String notes = null;
	private List examples = null;
	private List synonyms = null;
	private List antonyms = null;
	private List idioms = null;
	/**
	 * Becomes true the first time isValid sees any of its seven checked fields non-empty, and
	 * nothing clears it, so later calls keep returning true even after those fields are emptied.
	 */
	private boolean flagged = false;

	public void setHeadword(String headword) {
		this.headword = headword;
	}

	public void setExamples(List examples) {
		this.examples = examples;
	}

	public boolean isValid() {
		// The headword is never checked; antonyms and idioms count toward the result but do not
		// set flagged.
		if ((!StringUtil.isEmpty(this.pronunciation))
				|| (!StringUtil.isEmpty(this.partOfSpeech))
				|| (!StringUtil.isEmpty(this.definition))
				|| (!StringUtil.isEmpty(this.source))
				|| (!StringUtil.isEmpty(this.notes))
				|| (!StringUtil.isListEmpty(this.examples))
				|| (!StringUtil.isListEmpty(this.synonyms))) {
			this.flagged = true;
		}
		// Example: with only idioms set, the result is true and flagged stays false; with only
		// notes set, the result is true and flagged becomes true.
		return (!StringUtil.isListEmpty(this.antonyms))
				|| (!StringUtil.isListEmpty(this.idioms)) || (this.flagged);
	}

	public String getHeadword() {
		return this.headword;
	}

	public void setPronunciation(String pronunciation) {
		this.pronunciation = pronunciation;
	}

	public void setSynonyms(List synonyms) {
		this.synonyms = synonyms;
	}

	public String getPronunciation() {
		return this.pronunciation;
	}

	public void setPartOfSpeech(String partOfSpeech) {
		this.partOfSpeech = partOfSpeech;
	}

	public void setAntonyms(List antonyms) {
		this.antonyms = antonyms;
	}

	public String getPartOfSpeech() {
		return this.partOfSpeech;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getDefinition() {
		return this.definition;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return this.source;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public List getExamples() {
		return this.examples;
	}

	public List getSynonyms() {
		return this.synonyms;
	}

	public List getAntonyms() {
		return this.antonyms;
	}

	public List getIdioms() {
		return this.idioms;
	}

	public String getNotes() {
		return this.notes;
	}

	public boolean isFlagged() {
		return this.flagged;
	}
}
