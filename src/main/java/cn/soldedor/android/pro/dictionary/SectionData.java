/*
 * Public holder pairing a section title with its list of entries.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class SectionData {
	
	public String title;
	public List entries;

}
