/*
 * Public holder pairing a label with its list of related items.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class RelatedGroup {

    public String label;
    public List related;

}
