/*
 * Public name and item list, left at Java's null defaults.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordSenseGroup {
	public String name;
	public List items;
}
