/*
 * Holder for a text with an item list and an expanded flag; a new section starts collapsed with
 * null text and items.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class ExpandableSection {
	
	private String text;
	private boolean expanded;
	private List items;

	public ExpandableSection() {
		this.text = null;
		
		this.expanded = false;
		
		this.items = null;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * False until setExpanded(true) is called.
	 */
	public boolean isExpanded() {
		return this.expanded;
	}

	public List getItems() {
		return this.items;
	}

}
