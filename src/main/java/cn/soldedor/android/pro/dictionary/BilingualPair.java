package cn.soldedor.android.pro.dictionary;

/**
 * A bilingual definition: Chinese text and its English translation.
 */
public class BilingualPair {
	public String text;
	public String translation;

	public BilingualPair(String text, String translation) {
		this.text = text;
		this.translation = translation;
	}

	public String getText() {
		return text;
	}

	public String getTranslation() {
		return translation;
	}
}
