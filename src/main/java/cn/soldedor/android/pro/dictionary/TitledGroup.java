/*
 * Pairs a title with an item list, both taken from the constructor and afterwards only read
 * through the getters.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class TitledGroup {
	
	private String title;
	private List items;

	public TitledGroup(String title, List items) {
		this.items = null;
		
		this.title = title;
		this.items = items;
	}

	/**
	 * @return the items
	 */
	public List getItems() {
		return items;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

}
