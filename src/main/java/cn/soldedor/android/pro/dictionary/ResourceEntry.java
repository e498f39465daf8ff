/*
 * Holder for a named resource, its description and its items, all starting null.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class ResourceEntry {
	
	public String name;
	public String description;
	public List items;

	public ResourceEntry() {
		this.name = null;
		this.description = null;
		this.items = null;
	}

}
