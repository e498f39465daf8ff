package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * An abbreviation and its meanings.
 */
public class AbbrItemGroup {
	public String abbr;
	public List items;
}
