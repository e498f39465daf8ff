package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * One item of a CET discrimination: a title and its example lines.
 */
public class CetDiscriminationItem {
	public String title;
	public List examples;
}
