/*
 * Gathers a search outcome, made of an item list, a tag array and a WordDetailInfo, all null until
 * assigned.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class SearchResult {

    public List items = null;
    public String[] tags = null;
    public WordDetailInfo details = null;

    public SearchResult() {
        this.items = null;
        this.tags = null;
        this.details = null;
    }

}
