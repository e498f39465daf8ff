/*
 * Public holder pairing a group name with its list of items.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class CategoryGroup {
	
	public String name;
	public List items;

}
