package cn.soldedor.android.pro.dictionary;

/**
 * A near match offered when the word was not found: the word and its meaning.
 */
public class FuzzyResult {
	public String word;
	public String meaning;

	public FuzzyResult(String word, String meaning) {
		this.word = word;
		this.meaning = meaning;
	}

	public String getText() {
		return word;
	}

	public String getSource() {
		return meaning;
	}
}
