/*
 * Holder for a name and a list of items; both start null, and items is read back through getItems.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class ItemList {

	private String name = null;

	private List items = null;

	public ItemList() {

	}

	public List getItems() {
		return this.items;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setItems(List items) {
		this.items = items;
	}

}
