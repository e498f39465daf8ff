/*
 * Holder for a word with its phonetic, translation, a count and a ListItem detail, filled in
 * through setters.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.model.ListItem;

public class WordDetail {

	/**
	 * Starts null; setDetail stores the given ListItem reference and getDetail returns it as is.
	 */
	private ListItem detail;
	private String word;
	private String phonetic;
	private String translation;
	/**
	 * Starts at 0 until setCount is called.
	 */
	private int count;

	public WordDetail() {
		this.detail = null;
		
	}

	public String getWord() {
		return this.word;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDetail(ListItem detail) {
		this.detail = detail;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public String getTranslation() {
		return translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public int getCount() {
		return this.count;
	}

	public ListItem getDetail() {
		return this.detail;
	}

}
