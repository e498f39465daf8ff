/*
 * Pairs a title with an item list given to the constructor; the list is kept as passed, not
 * copied, so later changes to it show through getItems.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class TitledList {

    private String title;
    private List items;

    public TitledList(String title, List items) {
        super();
        this.title = title;
        this.items = items;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the items
     */
    public List getItems() {
        return items;
    }

}
