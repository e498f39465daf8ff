package cn.soldedor.android.pro.dictionary;

/**
 * A pair of texts (word and meaning, English and Chinese, part of speech and text). The views read
 * the first text as key, word or text and the second as value, meaning, translation or note.
 */
public class DefinitionItem {
	public String first;
	public String second;

	public DefinitionItem(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public String getKey() {
		return first;
	}

	public String getValue() {
		return second;
	}

	public String getWord() {
		return first;
	}

	public String getMeaning() {
		return second;
	}

	public String getText() {
		return first;
	}

	public String getTranslation() {
		return second;
	}

	public String getNote() {
		return second;
	}
}
