/*
 * Headword, pronunciation text, a WordPronunciation, a definition and examples, plus a flagged
 * boolean that starts false.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordMeaningEntry {
    public String headword = null;
    public String pronunciation = null;
    public WordPronunciation phonetic = null;
    public String definition = null;
    public List examples = null;
    public boolean flagged = false;
}
