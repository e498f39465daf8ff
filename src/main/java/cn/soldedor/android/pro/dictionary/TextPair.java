/*
 * Pairs two public, mutable strings; both stay null until assigned.
 */
package cn.soldedor.android.pro.dictionary;

public class TextPair {

    public String first;
    public String second;

}
