/*
 * Holds a name string and an untyped items list, both null until assigned.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class PhraseGroup2 {

    public String name = null;
    public List items = null;
}
