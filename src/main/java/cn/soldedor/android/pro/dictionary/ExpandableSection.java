package cn.soldedor.android.pro.dictionary;

import java.util.List;

/**
 * Starts collapsed with no text or items. The expanded state changes only through setExpanded.
 */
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

	public void setText(String paramString) {
		this.text = paramString;
	}

	public void setItems(List paramList) {
		this.items = paramList;
	}

	public void setExpanded(boolean paramBoolean) {
		this.expanded = paramBoolean;
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public List getItems() {
		return this.items;
	}

}
