/*
 * Public holder pairing a label with its list of phrases.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class PhraseGroup {

    public String label;
    public List phrases;

}
