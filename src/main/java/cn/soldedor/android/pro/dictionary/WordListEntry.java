/*
 * Public name with an untyped list of items and no behaviour.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordListEntry {
	public String name;
	public List items;
}
