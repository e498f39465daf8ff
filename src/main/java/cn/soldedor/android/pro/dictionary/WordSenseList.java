/*
 * Public name paired with an item list, with no methods or checks.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordSenseList {
	public String name = null;
	public List items = null;
}
