package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A typical sense: its text and example pairs.
 */
public class TypicalSense {
	public String sense;
	public List examples;
}
