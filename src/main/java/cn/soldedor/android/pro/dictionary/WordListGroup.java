/*
 * The title is set only by the constructor, while items is public and can be reassigned after
 * construction.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordListGroup {
    private String title;
    public List items;

    public WordListGroup(String title, List items) {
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
