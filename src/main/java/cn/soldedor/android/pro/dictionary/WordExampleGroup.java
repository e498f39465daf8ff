/*
 * Public name and an untyped item list, both starting null.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordExampleGroup {
	public String name = null;
	public List items = null;
}
