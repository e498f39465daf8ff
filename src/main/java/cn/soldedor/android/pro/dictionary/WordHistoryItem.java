/*
 * Holds a word, its translation and a favorite flag that starts false; all three change only
 * through their setters.
 */
package cn.soldedor.android.pro.dictionary;

public class WordHistoryItem {
	private String word;
	private String translation;
	private boolean favorite = false;

	public String getWord() {
		return this.word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getTranslation() {
		return this.translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public boolean isFavorite() {
		return this.favorite;
	}
}
