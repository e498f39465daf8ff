/*
 * Holder for an idiom, its meaning and its examples, all starting null.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class IdiomEntry {
	
	public String idiom;
	public String meaning;
	public List examples;

	public IdiomEntry() {
		this.idiom = null;
		this.meaning = null;
		this.examples = null;
	}

}
