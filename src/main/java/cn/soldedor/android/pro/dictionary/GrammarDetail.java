/*
 * Holder for a grammar text with usages, patterns, an image URL and a translation.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class GrammarDetail {
	
	public String text;
	public List usages;
	public List patterns;
	public String imageUrl;
	public String translation;

	public GrammarDetail() {
		this.text = null;
		this.usages = null;
		this.patterns = null;
	}

}
