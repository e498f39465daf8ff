package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A labelled group of example lines; each line is the text, a '|' and its source.
 */
public class ExampleItem {
	public String label;
	public List lines;
}
