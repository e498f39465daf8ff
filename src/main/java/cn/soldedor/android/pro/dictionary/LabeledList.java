/*
 * Pairs a title with an item list; both are set once in the constructor and only read afterwards.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class LabeledList {
    
    private String title;

    private List items;

    public LabeledList(String capitalizedName, List items) {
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
