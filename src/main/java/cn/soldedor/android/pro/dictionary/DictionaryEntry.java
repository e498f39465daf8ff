/*
 * Mutable holder for one dictionary entry: headword, pinyin, part of speech, two MeaningInfo
 * parts, examples, a note, synonym and antonym lists and a WordDetails block. Callers fill it
 * through setters and read it back through getters, and hasContent then says whether anything was
 * filled in. Setters store the given references and getters return them, so a list a caller
 * changes after setting it is changed here too.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.StringUtil;
import java.util.List;

public class DictionaryEntry {
    private String headword;       
    
    private String pinyin;
    
    private String pos;            
    
    private MeaningInfo basic;
    
    private MeaningInfo extra;
    
    private List examples;
    
    private String note;
    
    private List synonyms;
    
    private List antonyms;
    
    private WordDetails related;

    public DictionaryEntry() {
        this.headword = null;
        this.pinyin = null;
        this.pos = null;
        this.basic = null;
        this.extra = null;
        this.examples = null;
        this.note = null;
        this.synonyms = null;
        this.antonyms = null;
        this.related = null;
    }

    public void setRelated(WordDetails related) {
        this.related = related;
    }

    public void setBasic(MeaningInfo basic) {
        this.basic = basic;
    }

    public void setHeadword(String headword) {
        this.headword = headword;
    }

    public void setExamples(List examples) {
        this.examples = examples;
    }

    /**
     * True as soon as one field holds data. Strings and lists count only when StringUtil reports
     * them non-empty, while basic, extra and related count whenever they are non-null, even if all
     * their own fields are null. A new entry with nothing set returns false.
     */
    public boolean hasContent() {
        return !StringUtil.isEmpty(this.headword)
                || !StringUtil.isEmpty(this.pinyin)
                || !StringUtil.isEmpty(this.pos)
                || this.basic != null
                || this.extra != null
                || !StringUtil.isListEmpty(this.examples)
                || !StringUtil.isEmpty(this.note)
                || !StringUtil.isListEmpty(this.synonyms)
                || !StringUtil.isListEmpty(this.antonyms)
                || this.related != null;
    }

    public String getHeadword() {
        return this.headword;
    }

    public void setExtra(MeaningInfo extra) {
        this.extra = extra;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSynonyms(List synonyms) {
        this.synonyms = synonyms;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setAntonyms(List antonyms) {
        this.antonyms = antonyms;
    }

    public String getPos() {
        return this.pos;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public MeaningInfo getBasic() {
        return this.basic;
    }

    public MeaningInfo getExtra() {
        return this.extra;
    }

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List getExamples() {
        return this.examples;
    }

    public String getNote() {
        return this.note;
    }

    public List getSynonyms() {
        return this.synonyms;
    }

    public List getAntonyms() {
        return this.antonyms;
    }

    public WordDetails getRelated() {
        return this.related;
    }

}
