package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

/**
 * A chengyu (idiom) entry: the idiom, antonyms, synonyms, related idioms and its readings.
 */
public class ChengyuEntry {
	private String word;
	private List antonyms;
	private List synonyms;
	private List related;
	private List modernReadings;

	public void setWord(String word) {
		this.word = word;
	}

	public String getWord() {
		return word;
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

	public void setModernReadings(List modernReadings) {
		this.modernReadings = modernReadings;
	}

	public List getModernReadings() {
		return modernReadings;
	}

	/**
	 * True when at least one of the parsed parts is there.
	 */
	public boolean hasContent() {
		return !StringUtil.isListEmpty(modernReadings);
	}
}
