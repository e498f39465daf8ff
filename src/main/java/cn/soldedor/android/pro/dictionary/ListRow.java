/*
 * One row of the word list: either a header row, when the header flag is set, or a word with its
 * meaning.
 */
package cn.soldedor.android.pro.dictionary;

public class ListRow {

	private String word;

	private String meaning;

	private boolean header;

	public void setWord(String word) {
		this.word = word;
	}

	public void setHeader(boolean b) {
		this.header = b;
	}

	public boolean isHeader() {
		return header;
	}

	public String getWord() {
		return this.word;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public String getMeaning() {
		return this.meaning;
	}

}
