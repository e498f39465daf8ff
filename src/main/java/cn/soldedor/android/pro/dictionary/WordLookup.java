/*
 * Keeps a query, its result text and a list of KeyValuePair entries, and looks up values in that
 * list by key.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.Iterator;
import java.util.List;

public class WordLookup {

    private String query = null;
    private String result = null;
    private List pairs = null;

    public WordLookup() {
        this.query = null;
        this.result = null;
        this.pairs = null;
    }

    public String getResult() {
        return this.result;
    }

    public void setQuery(String value) {
        this.query = value;
    }

    public void setPairs(List value) {
        this.pairs = value;
    }

    public List getPairs() {
        return this.pairs;
    }

    public void setResult(String value) {
        this.result = value;
    }

    /**
     * Scans the pairs in order and returns the value of the first pair whose key equals the given
     * one, so pairs (a,1) then (a,2) give 1 for a. Returns null for an empty key, an empty list or
     * no match, and a pair with a null key never matches.
     */
    public String findValue(String key) {

        String text = null;

        if (StringUtil.isEmpty(key)) {
            return text;
        }

        if (!StringUtil.isListEmpty(this.pairs)) {
            for (Iterator it = this.pairs.iterator(); it.hasNext(); ) {
                KeyValuePair pair = (KeyValuePair)it.next();
                if (!key.equals(pair.key)) {
                    continue;
                }

                text = pair.value;
                break;
            }
        }

        return text;
    }

}
