/*
 * Pairs a name, fixed at construction, with a list that is also a public field and so can be
 * replaced directly.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class NamedItems {

    private String name;
    public List items;

    public NamedItems(String name, List items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return this.name;
    }

    public List getItems() {
        return this.items;
    }

}
