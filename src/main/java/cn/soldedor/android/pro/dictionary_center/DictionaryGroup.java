/*
 * Groups a list of entries under a string id and a title.
 */
package cn.soldedor.android.pro.dictionary_center;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class DictionaryGroup {

    private String title = null;
    private String id = null;
    private List entries = null;

    public DictionaryGroup() {
        this.id = null;
        this.entries = null;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setEntries(List value) {
        this.entries = value;
    }

    /**
     * A group is valid only with a non-empty id and a non-empty entries list, and the title plays
     * no part; for example, an id with an empty list fails.
     */
    public boolean isValid() {
        return (!StringUtil.isEmpty(this.id) && !StringUtil.isListEmpty(this.entries));
    }

    public String getId() {
        return this.id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public List getEntries() {
        return this.entries;
    }

}
