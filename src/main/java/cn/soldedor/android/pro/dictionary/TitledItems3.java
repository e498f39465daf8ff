/*
 * Holds a title string and an untyped items list, both null until assigned.
 */
package cn.soldedor.android.pro.dictionary;

import java.util.List;

public class TitledItems3 {

    public String title = null;
    public List items = null;

}
