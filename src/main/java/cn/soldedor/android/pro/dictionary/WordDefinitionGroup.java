/*
 * Public name paired with a public, untyped list of items.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordDefinitionGroup {
	public String name;
	public List items;
}
