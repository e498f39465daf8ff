package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A part-of-speech group of a reference definition and its senses.
 */
public class ReferencePos {
	public String pos;
	public List senses;
}
