package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * Name and items start null; the setters store references as passed.
 */
public class ItemList {

	private String name = null;

	private List items = null;

	public ItemList() {

	}

	public List getItems() {
		return this.items;
	}

	public void setName(String paramString) {
		this.name = paramString;
	}

	public void setItems(List paramList) {
		this.items = paramList;
	}

}
