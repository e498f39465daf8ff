/*
 * Public holder pairing a label with its items, both starting null.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class LabeledSection {
	
	public String label;
	public List items;

	public LabeledSection() {
		this.label = null;
		this.items = null;
	}

}
