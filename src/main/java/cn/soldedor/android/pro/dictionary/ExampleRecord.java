/*
 * Holder for an example text, its sentence list and its translation.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class ExampleRecord {
	
	public String text;
	public List sentences;
	public String translation;

}
