/*
 * Public name, description and item list, all null at first.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordNote {
	public String name = null;
	public String description = null;
	public List items = null;
}
