/*
 * Public holder pairing a label with its list of senses.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class SenseGroup {

    public String label;
    public List senses;

}
