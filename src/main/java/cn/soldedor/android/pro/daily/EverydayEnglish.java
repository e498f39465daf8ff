/*
 * Holds one day's word-of-the-day as the parser fills it. It carries metadata strings, a
 * WordDetailInfo for the word, the example sentence list and an optional closing section.
 */
package cn.soldedor.android.pro.daily;

import cn.soldedor.android.pro.dictionary.WordDetailInfo;

import java.util.List;

/**
 * The word of the day (type ddci) of one date (yyyy-MM-dd).
 */
public class EverydayEnglish {

	/**
	 * Set from the caller's day, not from the feed JSON.
	 */
	private String date;
	private String version;
	private WordDetailInfo wordInfo;
	private String partner;
	private String url;
	/**
	 * A raw List, which the parser fills with SentenceItem objects.
	 */
	private List items;
	/**
	 * Null when the feed item has no section.
	 */
	private Section extra;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public WordDetailInfo getWordInfo() {
		return wordInfo;
	}

	public void setWordInfo(WordDetailInfo wordInfo) {
		this.wordInfo = wordInfo;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The example sentences (SentenceItem), a mutable list.
	 */
	public List getItems() {
		return items;
	}

	public List getSentences() {
		// Returns the same list reference as getItems, and no copy is made.
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public Section getExtra() {
		return extra;
	}

	public void setExtra(Section extra) {
		this.extra = extra;
	}
}
