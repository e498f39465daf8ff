/*
 * Name and item list behind getters and setters; both stay null until their setters run.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordSectionItem {
	private String name;
	private List items;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return this.items;
	}
}
