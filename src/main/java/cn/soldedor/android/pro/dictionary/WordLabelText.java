/*
 * Public label and text strings, both starting null.
 */
package cn.soldedor.android.pro.dictionary;

public class WordLabelText {
	public String label = null;
	public String text = null;
}
