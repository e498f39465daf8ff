/*
 * Holds a titled package with items and extras lists, a source string, a long timestamp and an
 * expanded flag.
 */
package cn.soldedor.android.pro.dictionary_center;

import java.util.List;

public class DictionaryPackage {

    private String title = null;
    private List items = null;
    private List extras = null;
    /**
     * A public field, read and written directly rather than through accessors like the other
     * members; it starts false.
     */
    public boolean expanded = false;
    /**
     * Zero until setTimestamp is called, and this class attaches no unit to it.
     */
    private long timestamp = 0;
    private String source = null;

    public DictionaryPackage() {
    }

    public String getTitle() {
        return this.title;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setItems(List value) {
        this.items = value;
    }

    public List getItems() {
        return this.items;
    }

    public void setExtras(List value) {
        this.extras = value;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getSource() {
        return this.source;
    }

    public List getExtras() {
        return this.extras;
    }

}
