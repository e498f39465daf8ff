/*
 * Bundles four lists named popular, recommended, categories and history, plus one current
 * WordDetail, all null until set. The getters hand back the stored references, so a change made to
 * a returned list is seen by every later reader.
 */
package cn.soldedor.android.pro.dictionary_center;

import java.util.List;

public class DictionaryCenterData {

    private List popular = null;
    private List recommended = null;
    private List categories = null;
    private List history = null;
    /**
     * The same WordDetail type that DictionaryCenterAdapter draws as a row.
     */
    private WordDetail current = null;

    public DictionaryCenterData() {
        this.popular = null;
        this.recommended = null;
        this.categories = null;
        this.history = null;
        this.current = null;
    }

    public List getPopular() {
        return this.popular;
    }

    public void setCurrent(WordDetail value) {
        this.current = value;
    }

    public void setPopular(List value) {
        this.popular = value;
    }

    public List getRecommended() {
        return this.recommended;
    }

    public void setRecommended(List value) {
        this.recommended = value;
    }

    public List getCategories() {
        return this.categories;
    }

    public void setCategories(List value) {
        this.categories = value;
    }

    public List getHistory() {
        return this.history;
    }

    public void setHistory(List value) {
        this.history = value;
    }

    public WordDetail getCurrent() {
        return this.current;
    }

}
