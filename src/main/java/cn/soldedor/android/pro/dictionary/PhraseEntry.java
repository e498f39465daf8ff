/*
 * Holder for a phrase, its meaning and its examples, all starting null.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class PhraseEntry {
	
	public String phrase;
	public String meaning;
	public List examples;

	public PhraseEntry() {
		this.phrase = null;
		this.meaning = null;
		this.examples = null;
	}

}
