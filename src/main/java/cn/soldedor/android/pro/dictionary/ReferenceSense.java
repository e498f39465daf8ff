package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * One sense of a reference definition: its text and examples.
 */
public class ReferenceSense {
	public String key;
	public List examples;
}
