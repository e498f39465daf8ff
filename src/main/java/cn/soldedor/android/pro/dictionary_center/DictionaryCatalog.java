/*
 * Serializable holder for a titled catalog with a list of entries, a list of samples and a loaded
 * flag, all null or false on creation.
 */
package cn.soldedor.android.pro.dictionary_center;

import java.io.Serializable;
import java.util.List;

public class DictionaryCatalog implements Serializable {

    private List entries = null;
    private List samples = null;
    private String title = null;
    /**
     * Stays false until setLoaded is called, and nothing in this class derives it from the lists.
     */
    private boolean loaded = false;

    public DictionaryCatalog() {
        this.entries = null;
        this.samples = null;
        this.title = null;
        this.loaded = false;
    }

    public String getTitle() {
        return this.title;
    }

    public void setEntries(List value) {
        this.entries = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setLoaded(boolean value) {
        this.loaded = value;
    }

    public List getEntries() {
        return this.entries;
    }

    public void setSamples(List value) {
        this.samples = value;
    }

    public List getSamples() {
        return this.samples;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

}
