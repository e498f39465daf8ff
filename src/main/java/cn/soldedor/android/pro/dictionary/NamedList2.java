/*
 * Pairs a name with a list of entries, both given only at construction, with getters returning the
 * same references.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class NamedList2 {

    private String name;
    private List entries;

    public NamedList2(String name, List entries) {
        this.name = name;
        this.entries = entries;
    }

    public String getName() {
        return this.name;
    }

    public List getEntries() {
        return this.entries;
    }

}
