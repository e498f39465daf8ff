/*
 * Public holder pairing a label with its list of examples.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class ExampleGroup {

    public String label;
    public List examples;

}
