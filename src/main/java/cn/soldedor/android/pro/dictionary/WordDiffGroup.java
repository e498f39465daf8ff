package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A word-difference group: the part of speech and its difference sets.
 */
public class WordDiffGroup {
	public String pos;
	public List sets;

	public WordDiffGroup(String pos, List sets) {
		this.pos = pos;
		this.sets = sets;
	}
}
