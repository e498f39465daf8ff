/*
 * Word with a score, ordered so that higher scores come first.
 */
package cn.soldedor.android.pro.dictionary;

public class RankedWord  implements Comparable {
	
	public String word;
	public int score;

	public RankedWord(int score, String word) {
		this.score = score;
		this.word = word;
	}

	/**
	 * Example: this 5 and o 3 gives 3 - 5 = -2, which places 5 before 3.
	 */
	public int compareScore(RankedWord o) {
		return o.score - this.score;
	}

	@Override
	public int compareTo(Object o) {

		return compareScore((RankedWord)o);
	}

}
