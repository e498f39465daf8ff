/*
 * Holder for a titled block with subtitle, items and notes, all starting null.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class ArticleBlock {
	
	public String title;
	public String subtitle;
	public List items;
	public List notes;

	public ArticleBlock() {
		this.title = null;
		
		this.subtitle = null;
		
		this.items = null;
		
		this.notes = null;
	}

}
