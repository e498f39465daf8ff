/*
 * Pairs a title with an item list set in the constructor; items is also a public field, so it can
 * be replaced directly.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class NamedList {
    
    private String title;

    public List items;

    public NamedList(String capitalizedName, List items) {
        super();
        this.title = capitalizedName;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List getItems() {
        return items;
    }

}
