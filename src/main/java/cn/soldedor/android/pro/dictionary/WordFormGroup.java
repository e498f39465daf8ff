/*
 * Name, label and an untyped item list, all public and initially null.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class WordFormGroup {
    public String name = null;
    public String label = null;
    public List items = null;
}
