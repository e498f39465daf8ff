/*
 * A category's numeric id, zero by default, and its name.
 */
package cn.soldedor.android.pro.dictionary_center;

public class CategoryInfo {

    public long id = 0;
    public String name = null;

}
