/*
 * Holds a title with a list of items; the list stays null until setItems is called.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordBriefItem {
    private String title;
    private List items = null;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return this.items;
    }
}
