/*
 * Stores a headword with its pronunciation, part of speech, definition, source and example list,
 * and hasContent reports whether any of them is filled.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class WordInfo {
    private String headword = null;
    private String pronunciation = null;
    private String partOfSpeech = null;
    private String definition = null;
    private String source = null;
    /**
     * The only list field, so it is judged with StringUtil.isListEmpty rather than isEmpty.
     */
    private List examples = null;

    public void setHeadword(String headword) {
        this.headword = headword;
    }

    public void setExamples(List examples) {
        this.examples = examples;
    }

    /**
     * The headword counts here: an object holding only a headword returns true, while one with
     * every string empty and a null or empty example list returns false.
     */
    public boolean hasContent() {
        return (!StringUtil.isEmpty(this.headword)) ||
                (!StringUtil.isEmpty(this.pronunciation)) ||
                (!StringUtil.isEmpty(this.partOfSpeech)) ||
                (!StringUtil.isEmpty(this.definition)) ||
                (!StringUtil.isEmpty(this.source)) ||
                (!StringUtil.isListEmpty(this.examples));
    }

    public String getHeadword() {
        return this.headword;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getPronunciation() {
        return this.pronunciation;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public String getPartOfSpeech() {
        return this.partOfSpeech;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getDefinition() {
        return this.definition;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }

    public List getExamples() {
        return this.examples;
    }
}
