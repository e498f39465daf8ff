/*
 * Serializable record of four strings, title, phonetic, summary and detail, each null by default.
 */
package cn.soldedor.android.pro.dictionary;

import java.io.Serializable;

public class WordEntry implements Serializable {

    public String title = null;
    public String phonetic = null;
    public String summary = null;
    public String detail = null;

}
