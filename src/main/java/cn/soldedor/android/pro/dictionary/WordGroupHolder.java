/*
 * Title and item list assigned only in the constructor; with no setters, both references stay
 * fixed afterwards.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordGroupHolder {
    private String title;
    private List items;

    public WordGroupHolder(String title, List items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return this.title;
    }

    public List getItems() {
        return this.items;
    }
}
