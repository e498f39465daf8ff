package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * A key point of a course sense: text, picture and picture sentences.
 */
public class KeyPoint {
	public String text;
	public String picture;
	public List examples;
}
