/*
 * Holder for a text with its source and link, all starting null.
 */
package cn.soldedor.android.pro.dictionary;

public class Citation {
	
	public String text;
	public String source;
	public String url;

	public Citation() {
		this.text = null;
		this.source = null;

		this.url = null;

	}

}
