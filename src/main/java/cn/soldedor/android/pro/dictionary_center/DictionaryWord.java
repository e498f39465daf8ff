/*
 * Holds one word with phonetic, part of speech, example, audio, image and source strings, a list
 * of definition strings and a visibility flag. isValid checks the core text and the definitions,
 * and getDefinitionsText joins the definitions into one string for HTML display.
 */
package cn.soldedor.android.pro.dictionary_center;

import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class DictionaryWord {

    private String word = null;
    private String phonetic = null;
    private String partOfSpeech = null;
    private String example = null;
    private String audio = null;
    private String image = null;
    private String source = null;
    private List definitions = null;
    /**
     * False on creation; only setVisible changes it.
     */
    private boolean visible = false;

    public DictionaryWord() {

        this.word = null;
        this.phonetic = null;
        this.partOfSpeech = null;
        this.example = null;
        this.definitions = null;
        this.audio = null;
        this.image = null;
        this.source = null;
        this.visible = false;
    }

    public void setWord(String value) {
        this.word = value;
    }

    public void setDefinitions(List value) {
        this.definitions = value;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    /**
     * Requires word, phonetic, part of speech, example and a non-empty definitions list. Audio,
     * image, source and visibility are ignored, so a word with no audio still passes.
     */
    public boolean isValid() {
        return (!StringUtil.isEmpty(this.word) && !StringUtil.isEmpty(this.phonetic) && !StringUtil.isEmpty(this.partOfSpeech) && !StringUtil.isEmpty(this.example) && !StringUtil.isListEmpty(this.definitions));
    }

    /**
     * Builds one string with <br> between definitions and none after the last, so [x, y] becomes
     * x<br>y. Returns null, not an empty string, for a null or empty list, and any non-String
     * element throws on the cast.
     */
    public String getDefinitionsText() {

        String result = null;

        if (!StringUtil.isListEmpty(this.definitions)) {

            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < this.definitions.size(); i++) {
                buffer.append((String)this.definitions.get(i));
                if (i < (this.definitions.size() - 1)) {
                    buffer.append("<br>");
                }
            }

            result = buffer.toString();
        }

        return result;
    }

    public void setPhonetic(String value) {
        this.phonetic = value;
    }

    public String getWord() {
        return this.word;
    }

    public void setPartOfSpeech(String value) {
        this.partOfSpeech = value;
    }

    public String getPhonetic() {
        return this.phonetic;
    }

    public void setExample(String value) {
        this.example = value;
    }

    public String getPartOfSpeech() {
        return this.partOfSpeech;
    }

    public void setAudio(String value) {
        this.audio = value;
    }

    public String getExample() {
        return this.example;
    }

    public void setImage(String value) {
        this.image = value;
    }

    public String getImage() {
        return this.image;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public String getSource() {
        return this.source;
    }

    public boolean isVisible() {
        return this.visible;
    }

}
