/*
 * Mutable pair of a title and an item list; both start null until their setters are called.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class TitledItems {

	private List items;
	private String title;

	public TitledItems() {
		this.items = null;
		this.items = null;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return this.items;
	}

}
