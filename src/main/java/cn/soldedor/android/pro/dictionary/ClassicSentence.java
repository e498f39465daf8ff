/*
 * Holds a quoted sentence with its author and source; the constructor sets all three and each
 * getter returns one unchanged.
 */
package cn.soldedor.android.pro.dictionary;

/**
 * A quoted sentence with its author and source.
 */
public class ClassicSentence {
	public String sentence;
	public String author;
	public String source;

	public ClassicSentence(String sentence, String author, String source) {
		this.sentence = sentence;
		this.author = author;
		this.source = source;
	}

	public String getSentence() {
		return sentence;
	}

	public String getAuthor() {
		return author;
	}

	public String getSource() {
		return source;
	}
}
