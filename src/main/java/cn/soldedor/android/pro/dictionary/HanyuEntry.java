package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

/**
 * A Chinese word entry: word, pinyin, story, antonyms, synonyms, related words, sources, senses and
 * examples.
 */
public class HanyuEntry {
	private String word;
	private String pinyin;
	private String story;
	private List antonyms;
	private List synonyms;
	private List related;
	private List sources;
	private List senses;
	private List examples;

	public void setWord(String word) {
		this.word = word;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public void setAntonyms(List antonyms) {
		this.antonyms = antonyms;
	}

	public void setSynonyms(List synonyms) {
		this.synonyms = synonyms;
	}

	public void setRelated(List related) {
		this.related = related;
	}

	public void setSources(List sources) {
		this.sources = sources;
	}

	public void setSenses(List senses) {
		this.senses = senses;
	}

	public List getSenses() {
		return senses;
	}

	public void setExamples(List examples) {
		this.examples = examples;
	}

	/**
	 * True when at least one of the parsed parts is there.
	 */
	public boolean hasContent() {
		return !StringUtil.isListEmpty(senses)
				|| !StringUtil.isListEmpty(examples);
	}
}
