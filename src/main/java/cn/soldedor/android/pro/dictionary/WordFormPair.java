/*
 * Public pair of strings, root and form, both starting null.
 */
package cn.soldedor.android.pro.dictionary;

public class WordFormPair {
    public String root = null;
    public String form = null;
}
