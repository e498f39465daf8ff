/*
 * Holds one entry's headword, pronunciation, source and six lists, filled in through setters.
 * hasContent decides whether the entry has anything to show and counts only the source text and
 * the lists.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class WordDetailData {
    private String headword = null;
    /**
     * Not read by hasContent, so setting it or the headword alone does not count as content.
     */
    private String pronunciation = null;
    private List definitions = null;
    private List examples = null;
    private List phrases = null;
    private String source = null;
    private List synonyms = null;
    private List antonyms = null;
    private List relatedForms = null;

    public void setHeadword(String headword) {
        this.headword = headword;
    }

    public void setDefinitions(List definitions) {
        this.definitions = definitions;
    }

    /**
     * Returns true as soon as any one list is non-empty or source is non-empty, as judged by
     * StringUtil. For example, an entry with only a headword and pronunciation returns false,
     * while one with a single example returns true.
     */
    public boolean hasContent() {
        return (!StringUtil.isListEmpty(this.definitions))
                || (!StringUtil.isListEmpty(this.examples))
                || (!StringUtil.isListEmpty(this.phrases))
                || (!StringUtil.isEmpty(this.source))
                || (!StringUtil.isListEmpty(this.synonyms))
                || (!StringUtil.isListEmpty(this.antonyms))
                || (!StringUtil.isListEmpty(this.relatedForms));
    }

    public List getDefinitions() {
        return this.definitions;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public void setExamples(List examples) {
        this.examples = examples;
    }

    public List getExamples() {
        return this.examples;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPhrases(List phrases) {
        this.phrases = phrases;
    }

    public List getPhrases() {
        return this.phrases;
    }

    public void setSynonyms(List synonyms) {
        this.synonyms = synonyms;
    }

    public String getSource() {
        return this.source;
    }

    public void setAntonyms(List antonyms) {
        this.antonyms = antonyms;
    }

    public List getSynonyms() {
        return this.synonyms;
    }

    public void setRelatedForms(List relatedForms) {
        this.relatedForms = relatedForms;
    }

    public List getAntonyms() {
        return this.antonyms;
    }

    public List getRelatedForms() {
        return this.relatedForms;
    }
}
