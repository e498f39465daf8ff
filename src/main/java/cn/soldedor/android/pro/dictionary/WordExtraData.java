/*
 * Groups a title with five optional lists, each left null until its setter runs, and hasContent
 * reports whether any list holds something.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class WordExtraData {
    private String title = null;
    private List examples = null;
    private List synonyms = null;
    private List antonyms = null;
    private List idioms = null;
    private List proverbs = null;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExamples(List examples) {
        this.examples = examples;
    }

    /**
     * The title is not checked, so a titled object whose lists are all null or empty returns
     * false, while a single non-empty proverbs list is enough for true.
     */
    public boolean hasContent() {
        return (!StringUtil.isListEmpty(this.examples)) ||
                (!StringUtil.isListEmpty(this.synonyms)) ||
                (!StringUtil.isListEmpty(this.antonyms)) ||
                (!StringUtil.isListEmpty(this.idioms)) ||
                (!StringUtil.isListEmpty(this.proverbs));
    }

    public String getTitle() {
        return this.title;
    }

    public void setAntonyms(List antonyms) {
        this.antonyms = antonyms;
    }

    public List getExamples() {
        return this.examples;
    }

    public void setIdioms(List idioms) {
        this.idioms = idioms;
    }

    public List getSynonyms() {
        return this.synonyms;
    }

    public void setProverbs(List proverbs) {
        this.proverbs = proverbs;
    }

    public List getAntonyms() {
        return this.antonyms;
    }

    public List getIdioms() {
        return this.idioms;
    }

    public List getProverbs() {
        return this.proverbs;
    }
}
